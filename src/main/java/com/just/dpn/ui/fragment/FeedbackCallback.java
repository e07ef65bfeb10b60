/*
 * Carries the row context of one rating request and, once the base handler has run, passes the
 * chosen feedback back to its RepairCompleteFragment so the row shows it, but only when the server
 * answers "200".
 */
package com.just.dpn.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.just.core.callback.RequestCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;

class FeedbackCallback extends RequestCallback{

    final RepairCompleteFragment owner;
    final ViewGroup parent;
    final View itemView;
    final int position;
    final String feedback;

    FeedbackCallback(RepairCompleteFragment owner, ViewGroup parent, View itemView, int position, String feedback) {
        this.owner = owner;
        this.parent = parent;
        this.itemView = itemView;
        this.position = position;
        this.feedback = feedback;
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        // On any other code the row keeps its old feedback, because onFeedbackSelected is never
        // reached.
        if ("200".equals(response.status.getCode())){
            owner.onFeedbackSelected(parent, itemView, position, feedback);
        }
    }
}
