/*
 * Makes a whole list row open a code-exchange page when tapped. On a tap, a user whose cached id
 * is -1 is sent to the login screen. Otherwise a web screen opens with webType 8 and the bound URL
 * as webAdUrl.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.module.save.UserSession;

public class ExchangeViewHolder extends RecyclerView.ViewHolder {
    public ExchangeViewHolder(View itemView) {
        super(itemView);
    }

    public void bindExchangeUrl(final String exchangeUrl) {
        // Each bind replaces the earlier listener, so a recycled holder opens its current row's
        // URL. The final parameter lets the listener capture that URL.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at tap time, not bind time. After logging in, the user must
                // tap again to reach the page.
                if (UserSession.getCachedUserId() == -1) {
                    Intent intent = new Intent(itemView.getContext(), LoginActivity.class);
                    itemView.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 8);
                    intent.putExtra("webAdUrl", exchangeUrl);
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }
}
