/*
 * Handles the first-page JSON reply of getPropertyKnowledge sent by setupViews. success forwards
 * the body to handlePropertyKnowledge, which dismisses the dialog, appends one NewsItem per
 * element of "posts" and refreshes the static adapter. failure only dismisses the dialog. The body
 * is used without a null check, and no error message is shown.
 */
package com.veltavel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.veltavel.model.NewsItem;

class PropertyKnowledgeCallback implements Callback<JsonObject> {
    final FontProgressDialog progressDialog;
    final HomeFragment fragment;

    PropertyKnowledgeCallback(HomeFragment fragment, FontProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    public void handlePropertyKnowledge(JsonObject obj, Response response) {
        this.progressDialog.dismiss();
        // Only a "success" value of 1 changes the list. Any other value leaves it as it is.
        if (obj.get("success").getAsInt() == 1) {
            JsonArray jArray = obj.get("posts").getAsJsonArray();
            for (int i = 0; i < jArray.size(); i++) {
                NewsItem newsItem = new NewsItem();
                if (jArray.get(i).getAsJsonObject().get("post_has_photo").getAsInt() == 1) {
                    // A relative thumbnail path is joined to the service base address. Posts whose
                    // post_has_photo is not 1 get "NoImage".
                    newsItem.setImageUrl("https://www.propertyhub.example/" + jArray.get(i).getAsJsonObject().get("post_photo_thumbnail_path").getAsString());
                } else {
                    newsItem.setImageUrl("NoImage");
                }
                newsItem.setTitle(jArray.get(i).getAsJsonObject().get("post_title").getAsString());
                newsItem.setLink(jArray.get(i).getAsJsonObject().get("post_url").getAsString());
                // Appended to the list that the fragment's adapter wraps, which makes
                // notifyDataSetChanged below enough to show the rows.
                this.fragment.newsItems.add(newsItem);
            }
            HomeFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(RetrofitError e) {
        this.progressDialog.dismiss();

    }

    @Override
    public void success(JsonObject obj, Response response) {
        handlePropertyKnowledge(obj, response);
    }

}
