/*
 * Reads the device's contacts, uploads them to the server, and lists the matching users the server
 * returns. ReadContactsTask reads the contacts off the main thread and turns them into JSON. It
 * then hands that JSON to PhoneContactsPresenter.uploadContacts, whose result comes back through
 * onLoadSuccess into PhoneContactsAdapter. A tap on a follow button sends a follow or unfollow
 * request through the presenter. When that request succeeds, getAttentionStatusSuc reads the
 * contacts again and uploads them again, so the list is redrawn with the server's updated
 * statuses.
 */
package com.jalrodex.babytime.record.search.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.search.tag.PhoneBean;
import com.jalrodex.babytime.util.PhoneUtils;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PhoneContactsActivity  extends BaseMvpActivity<IPhoneContactsView,PhoneContactsPresenter> implements IPhoneContactsView {

    private PtrRecyclerView prvPhoneContacts;
    private PhoneContactsAdapter adapter;
    /**
     * This is the endpoint for the latest follow or unfollow request. It is set in the item tap
     * handler just before the request is sent.
     */
    private String url;
    /**
     * This list is replaced with a fresh list on every upLoadData call.
     */
    private List<PhoneBean> contactsList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonecontacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机通讯录");
        initView();
        new ReadContactsTask().execute("");
    }

    /**
     * Builds one PhoneBean for each entry in the contacts map and serialises the list with the
     * shared Gson. Contacts are keyed by phone number, so each number appears only once, and the
     * list order follows HashMap iteration order. ReadContactsTask calls this on a background
     * thread, and getAttentionStatusSuc calls it on whatever thread delivers that callback.
     */
    private String upLoadData() {
        contactsList = new ArrayList<>();
        HashMap<String,String> phoneMap = PhoneUtils.getContractsInfo(this);
        Set<String> phoneSet = phoneMap.keySet();
        for (String phone : phoneSet) {
            PhoneBean bean = new PhoneBean();
            bean.phone = phone;
            bean.name = phoneMap.get(phone);
            contactsList.add(bean);
        }
        String json = GsonUtils.getInstance().getGson().toJson(contactsList);
        return json;
    }

    private void initView() {
        prvPhoneContacts = (PtrRecyclerView) findViewById(R.id.prv_phone_contacts);
        prvPhoneContacts.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvPhoneContacts.setLayoutManager(llMgr);
        adapter = new PhoneContactsAdapter(this);
        adapter.setOnAttentionItemClickListener(new PhoneContactsAdapter.OnAttenItemClickListener() {
            @Override
            public void onAttention(int fellowStatus, String userId) {
                // Status 2 sends an unfollow request and status 1 sends a follow request. The
                // adapter only calls this for rows whose status is not 0.
                if (fellowStatus == 2) {
                    url = "https://app.server.example/user_friends/unfollow";
                } else if (fellowStatus == 1){
                    url = "https://app.server.example/user_friends/follow";
                }
                presenter.requestAttention(url, userId);
            }
        });
        prvPhoneContacts.setAdapter(adapter);
    }

    @Override
    public void getAttentionStatusSuc() {
        // Re-reads and re-uploads all contacts so the server response carries each row's new
        // follow status. Unlike the first load, this does not go through ReadContactsTask.
        presenter.uploadContacts(upLoadData());
    }

    @Override
    public void onLoadSuccess(PhoneContactsBean bean, boolean isRefreshing) {
        hideProgress();
        // A null response leaves the list that is already shown unchanged.
        if (bean != null) {
            adapter.setData(bean);
        }
    }

    @Override
    public void onError(int code, String error) {

    }

    @NonNull
    @Override
    public PhoneContactsPresenter createPresenter() {
        return new PhoneContactsPresenter();
    }

    /**
     * Shows progress, builds the contacts JSON in doInBackground, and starts the upload from
     * onPostExecute on the main thread. The string argument passed to execute is ignored.
     */
    private class ReadContactsTask extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            return upLoadData();
        }

        @Override
        protected void onPostExecute(String s) {
            presenter.uploadContacts(s);
        }
    }


}
