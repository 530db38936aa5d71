/*
 * Shows an RSS news feed in a list with a load-more button. onCreate loads the typeface and an
 * empty item list. onCreateView builds the list on a NewsAdapter over that same list and starts a
 * FetchNewsTask for the first 20 items. The task runs fetchNews off the main thread to parse the
 * feed into NewsItem objects, then replaces the list's contents and notifies the static adapter.
 * Each load-more click raises the requested count by 20 and fetches the feed again from its first
 * item, so the list is rebuilt rather than appended to. Item taps go to NewsItemClickListener.
 */
package com.veltavel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.veltavel.model.NewsItem;

public class ConnectedFragment extends Fragment implements View.OnClickListener {
    /**
     * This list is the adapter's backing list, so FetchNewsTask changes it in place (clear, then
     * addAll) for the list view to see new items.
     */
    List<NewsItem> newsItems;
    /**
     * The adapter is static so FetchNewsTask and DrawerItemClickListener can reach it without a
     * fragment reference; it holds whichever adapter was created last.
     */
    public static NewsAdapter adapter;
    ListView listView;
    FontProgressDialog progressDialog;
    /**
     * fetchNews sets this connection, and FetchNewsTask reads its response message when the result
     * is null.
     */
    HttpURLConnection connection;
    Typeface typeface;
    /**
     * The number of items requested. It starts at 20 to match the first request and grows by 20
     * with each load-more click.
     */
    private int maxResults = 20;
    private Button loadMoreButton;
    /**
     * Written for each parsed item, so after a fetch it holds the last item's thumbnail value.
     */
    String thumbnailUrl;

    public ConnectedFragment() {

    }

    /**
     * Returns the parsed items on HTTP 200. It returns null on any other status and on a malformed
     * URL, an I/O error, a parser setup error or an XML error. An empty feed gives an empty list
     * rather than null. The call blocks on the network, so it must run off the main thread.
     */
    List<NewsItem> fetchNews(String urlString) {
        List<NewsItem> list = new ArrayList<>();
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream response = connection.getInputStream();
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(response);
                Element rssFeed = document.getDocumentElement();
                // getElementsByTagName searches all descendants, so items are found under the
                // channel element without walking to it.
                NodeList itemNodeList = rssFeed.getElementsByTagName("item");
                for (int i = 0; i < itemNodeList.getLength(); i++) {
                    Element item = (Element) itemNodeList.item(i);
                    Element titleElement =
                            (Element) item.getElementsByTagName("title").item(0);
                    Element linkElement = (Element) item.getElementsByTagName("link").item(0);
                    // The factory is not namespace-aware by default, so the prefixed name is
                    // matched literally. Only the first thumbnail's url attribute is used.
                    NodeList thumbnailNodes = item.getElementsByTagName("media:thumbnail");
                    if (thumbnailNodes.getLength() > 0) {
                        Element thumbnail = (Element) thumbnailNodes.item(0);
                        thumbnailUrl = thumbnail.getAttribute("url");
                    } else {
                        // NewsAdapter shows the launcher icon for this marker instead of loading a
                        // thumbnail.
                        thumbnailUrl = "NoImage";
                    }
                    NewsItem newsItem = new NewsItem();
                    newsItem.setThumbnail(thumbnailUrl);
                    newsItem.setTitle(titleElement.getTextContent());
                    newsItem.setLink(linkElement.getTextContent());
                    list.add(newsItem);
                }
                response.close();
                return list;
            } else {
                // runs on a background thread; the caller shows the response message
                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("IOErrorMessage>>", String.valueOf(e.getMessage()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // Reached after any of the caught exceptions.
        return null;
    }

    private void setupViews(View root) {
        listView = (ListView) root.findViewById(R.id.lstview);
        adapter = new NewsAdapter(getActivity(), 0, newsItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        loadMoreButton = (Button) root.findViewById(R.id.loadmore);
        loadMoreButton.setOnClickListener(this);
        loadMoreButton.setTypeface(this.typeface);
        // The first load asks for 20 items, the same as the starting value of maxResults.
        new FetchNewsTask(this, "http://www.newsportal.example/feeds/posts/default?alt=rss&max-results=20").execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadmore:
                // For example, the first click requests 40 items and the second 60. Each response
                // holds the whole feed up to that count.
                maxResults += 20;
                String url = "http://www.newsportal.example/feeds/posts/default?alt=rss&max-results=" + maxResults;
                new FetchNewsTask(this, url).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ZawgyiOne2008.ttf");
        newsItems = new ArrayList<>();
        // The FetchNewsTask constructor checks this dialog, so it must exist before setupViews
        // starts the first task; onPreExecute then replaces it with a new one.
        progressDialog = new FontProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        setupViews(view);
        return view;
    }
}
