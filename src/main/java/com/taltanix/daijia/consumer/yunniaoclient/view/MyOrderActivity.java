/*
 * Shows the passenger's orders in a plain ListView, one text line each. onCreate builds the list
 * and loads it at once. onRefresh reads the phone from the preferences and the service type from
 * the launching intent, then asks the backend. On success it replaces the list contents; backend
 * and connection errors are shown as messages.
 */
package com.taltanix.daijia.consumer.yunniaoclient.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.yunniaoclient.R;
import com.taltanix.daijia.consumer.yunniaoclient.app.Api;
import com.taltanix.daijia.consumer.yunniaoclient.data.ShenBuOrder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The logged-in passenger's orders of the service named by the "serviceType" extra.
 */
public class MyOrderActivity extends BaseActivity {
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        onRefresh();
    }

    /** Loads the orders from the backend again. */
    public void onRefresh() {
        String phone = getMyPreferences().getString("phone", "");
        Api.getInstance().queryOrders(phone, getIntent().getStringExtra("serviceType"), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement obj) {
                // Cleared first so that a refresh replaces the rows instead of appending to them.
                adapter.clear();
                // The reply's data must be a JSON array of orders; each row is the order's
                // serviceType, id and status joined by spaces.
                for (ShenBuOrder order : new Gson().fromJson(obj, ShenBuOrder[].class)) {
                    adapter.add(order.serviceType + " " + order.id + " " + order.status);
                }
            }

            @Override
            public void doError(String result) {
                showMessage(MyOrderActivity.this, result);
            }

            @Override
            public void connErr() {
                showMessage(MyOrderActivity.this, getString(R.string.conn_error));
            }
        });
    }
}
