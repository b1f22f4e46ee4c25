/*
 * Opens RemindDetailActivity for the clicked reminder, passing the whole item in the intent.
 */
package com.fs.xsgj.adapter;

import android.content.Intent;
import android.view.View;

import com.fs.xsgj.activity.dzgg.RemindDetailActivity;

import java.io.Serializable;

class RemindItemClickListener implements View.OnClickListener {

    final RemindAdapter adapter;
    private final int position;

    RemindItemClickListener(RemindAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, RemindDetailActivity.class);
        // The item goes under the extra "result", and the cast throws ClassCastException unless
        // the element is Serializable at runtime.
        intent.putExtra("result", (Serializable) adapter.items.get(position));
        adapter.context.startActivity(intent);
    }
}
