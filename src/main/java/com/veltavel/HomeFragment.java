/*
 * Shows a list of news items for one category and loads more when the button is pressed. The
 * category comes from the fragment arguments. setupViews uses it to pick a source: two fixed
 * category strings go to a REST service whose JSON callbacks append to newsItems, and any other
 * category fetches an Atom feed through FeedLoadTask, which replaces the list. The helper classes
 * read and write newsItems, the static adapter, page, maxResults and connection directly. onCreate
 * must run before onCreateView because setupViews uses the font, list and client created there.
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

import com.veltavel.model.NewsItem;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Read from the arguments in onCreateView. It selects the source for both the first load and
	 * every load-more press.
	 */
	String category;
	ZawgyiToast alertToast;
	OkHttpClient httpClient;
	SyncPostService service;
	
	/**
	 * Entry count for the feed source. It starts at 20 to match the first request, and each
	 * load-more press adds 20: 40 after the first press, 60 after the second.
	 */
	private int maxResults = 20;
	/**
	 * Holds the last connection opened by fetchNews. FeedLoadTask reads its status message when
	 * the fetch returns null.
	 */
	HttpURLConnection connection;
	
	/**
	 * A scratch value that is overwritten for each entry in fetchNews before that entry's item is
	 * built.
	 */
	String 	thumbnailUrl;
	private Button loadMoreButton;
	
    /**
     * The page of the last REST request. The first load uses page 1, and load-more increments this
     * before sending, so the first press requests page 2.
     */
    int page = 1;

	Typeface font;
    List<NewsItem> newsItems;
    /**
     * Static so the callback classes can call notifyDataSetChanged without a reference to the
     * adapter. Each setupViews call replaces it.
     */
    public static NewsAdapter adapter;
    ListView listView;
    
    public HomeFragment() {

    }
    /**
     * Stores the category under "catStr", the same key onCreateView reads back.
     */
    public static HomeFragment newInstance(String category) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putString("catStr", category);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ZawgyiOne2008.ttf");
        newsItems = new ArrayList<NewsItem>();
        httpClient = new OkHttpClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
    	
        View rootView = inflater.inflate(R.layout.fragment_news,
                container, false);
		category = getArguments().getString("catStr");

        setupViews(rootView);
        return rootView;
    }


	private void setupViews(View rootView) {
		// The pinner is set on the same OkHttpClient that backs the REST adapter. It therefore
		// affects service calls, not the HttpURLConnection used for feeds.
		CertificatePinner certificatePinner = new CertificatePinner.Builder()
				.add("https://www.propertyhub.example/")
				.build();

		httpClient.setCertificatePinner(certificatePinner);


		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint("https://www.propertyhub.example/")
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setClient(new OkClient(httpClient))
				.build();
		service = restAdapter.create(SyncPostService.class);

		listView = (ListView) rootView.findViewById(R.id.lstview);

		// The adapter wraps newsItems itself, so callers change the list in place and then call
		// notifyDataSetChanged.
		adapter = new NewsAdapter(getActivity(), 0, newsItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HomeNewsItemClickListener(this));

		loadMoreButton = (Button) rootView.findViewById(R.id.loadmore);
		loadMoreButton.setOnClickListener(this);
		loadMoreButton.setTypeface(font);

		// For the first fixed category, page 1 is requested through getPropertyNews. The dialog
		// shown here is dismissed by the callback on both success and failure.
		if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u101e\u1010\u1004\u1039\u1038")) {

			final FontProgressDialog progressDialog = new FontProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.progress_txt));
			progressDialog.show();
			service.getPropertyNews(1, "YOUR_APP_ID", new PropertyNewsCallback(this, progressDialog));


		} else if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u1017\u101f\u102f\u101e\u102f\u1010")) {

			final FontProgressDialog progressDialog = new FontProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.progress_txt));
			progressDialog.show();

			service.getPropertyKnowledge(1, "YOUR_APP_ID", new PropertyKnowledgeCallback(this, progressDialog));


		} else {
			try {

				// The category is URL-encoded into the feed path. The request size of 20 matches
				// the starting value of maxResults.
				String url = "http://www.newsfeed.example/feeds/posts/default/-/" + URLEncoder.encode(category, "utf-8") + "?max-results=20";
				System.out.println("URL_With_Category=" + url);
				new FeedLoadTask(HomeFragment.this, url).execute();

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

    }

    // Downloads the Atom feed and turns each entry into a news item; null on failure.
    final List<NewsItem> fetchNews(String url) {
		List<NewsItem> dataItems = new ArrayList<NewsItem>();

		try {

			// Kept in a field so FeedLoadTask can read the status message after a null result.
			connection = (HttpURLConnection) new URL(url).openConnection();
			
			System.out.println("ResponseCode="+ connection.getResponseCode());
			Log.i("ResponseCode",String.valueOf(connection.getResponseCode()));
			Log.i("Response StatusLine=", connection.getResponseMessage());

			// Any status other than 200 yields null, and the task then shows the server's status
			// message.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			InputStream inputStream = connection.getInputStream();

			if (inputStream != null) {

				DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(inputStream);

				Element rootElement = document.getDocumentElement();

				// Collects every descendant "entry" element in document order, so an empty feed
				// gives an empty, non-null list.
				NodeList itemLists = rootElement.getElementsByTagName("entry");
				System.out.print("NodeListLength=" + itemLists.getLength());

				for (int i = 0; i < itemLists.getLength(); i++) {
					Element entry = (Element) itemLists.item(i);
					Element title = (Element) entry.getElementsByTagName("title").item(0);
					// The link used is the href of the entry's third link element (index 2).
					String link = ((Element) entry.getElementsByTagName("link").item(2)).getAttribute("href");
					// The default DocumentBuilderFactory is not namespace-aware, so the prefixed
					// name is matched literally. Entries without a thumbnail get "NoImage", the
					// same marker the JSON callbacks use.
					Element image = (Element) entry.getElementsByTagName("media:thumbnail").item(0);
					if (image == null) {
						thumbnailUrl = "NoImage";
					} else {
						thumbnailUrl = image.getAttribute("url");
					}

					NewsItem item = new NewsItem();
					item.setImageUrl(thumbnailUrl);
					item.setTitle(title.getTextContent());
					item.setLink(link);
					dataItems.add(item);

				}
				inputStream.close();

				return dataItems;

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
		// Reached after any caught exception, or when getInputStream returns null.
		return null;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Uses the same three-way category split as setupViews. The REST sources append the next
		// page, while the feed source re-fetches a larger window and replaces the list.
		case R.id.loadmore:

			if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u101e\u1010\u1004\u1039\u1038")) {

				final FontProgressDialog progressDialog = new FontProgressDialog(getActivity());
				progressDialog.setMessage(getString(R.string.progress_txt));
				progressDialog.show();

				// page is incremented before the request is sent, so it goes from 1 to 2 on the
				// first press, whatever the reply turns out to be.
				service.getPropertyNews(++page, "YOUR_APP_ID", new PagedNewsCallback(this, progressDialog));


			} else if (category.equals("\u1021\u102d\u1019\u1039\u107f\u1001\u1036\u1031\u103b\u1019\u1017\u101f\u102f\u101e\u102f\u1010")) {

				final FontProgressDialog progressDialog = new FontProgressDialog(getActivity());
				progressDialog.setMessage(getString(R.string.progress_txt));
				progressDialog.show();

				service.getPropertyKnowledge(++page, "YOUR_APP_ID", new PagedKnowledgeCallback(this, progressDialog));

			} else {
				// Example: 20 becomes 40 on the first press, so the request returns the first 40
				// entries and FeedLoadTask replaces the 20 already shown.
				maxResults += 20;
				try {
					String url = "http://www.newsfeed.example/feeds/posts/default/-/" + URLEncoder.encode(category, "utf-8") + "?max-results=" + maxResults;
					new FeedLoadTask(this, url).execute();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			break;
		}

	}
}
