package com.gallelia.gallelia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that lists sites and apps in an expandable list, loaded from the websiteorder endpoint
 * and paged in blocks of 50 as the user scrolls. It expects the arguments "tokenid", "fullname",
 * "email" and "groupid".
 */
public class Admin_SiteAndAppsMgmt extends Fragment implements SearchView.OnQueryTextListener
{


    int MY_CHILD_ACTIVITY = 0;
    ImageButton imgbtnnotification,imgbtnaccount, imgbtnhome, imgbtnhelpnsupport,imgbtnsearchsites;
    String tokenidreq,fullname,email,statusvaluefiltered,mediavaluefiltered,groupid,lastsearchtext;
    Context context;
    // ArrayList for Listview
    private ArrayList<AdminContinent> AdminContinentList = new ArrayList<AdminContinent>();
    Button btnfilter;
    static String tokenvalue;
    static String fullnamevalshow,emailvalueshow;
    String clientname,siteName;
    JSONArray resultconvertarray;
    RelativeLayout ll;
    int pagingstopped =0;

    public String getTokenvalue() {
        return tokenvalue;
    }

    /**
     * tokenvalue is static, so this write is seen by every instance.
     */
    public void setTokenvalue(String tokenvalue) {
        this.tokenvalue = tokenvalue;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public static String getFullnamevalshow() {
        return fullnamevalshow;
    }

    public static void setFullnamevalshow(String fullnamevalshow) {
        Admin_SiteAndAppsMgmt.fullnamevalshow = fullnamevalshow;
    }

    public static String getEmailvalueshow() {
        return emailvalueshow;
    }

    public static void setEmailvalueshow(String emailvalueshow) {
        Admin_SiteAndAppsMgmt.emailvalueshow = emailvalueshow;
    }

    private AdminMyListAdapter listAdapter;
    EditText edtsearch;
    private ExpandableListView myList;
    /**
     * Static, so it is shared by every instance of this fragment. It is incremented before each
     * scroll load, so the first scroll load asks for offset 50, and set back to 0 by the first
     * load and by each search.
     */
    static int scrollon = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ll = (RelativeLayout) inflater.inflate(R.layout.activity_admin__site_and_apps_mgmt, container, false);
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            // If getArguments() is null, or "email" or "groupid" is missing, the NPE skips every
            // setter below. tokenidreq and fullname may already have been assigned.
            tokenidreq = getArguments().getString("tokenid");
            fullname = getArguments().getString("fullname");
            email = getArguments().getString("email").toString();
            groupid = getArguments().getString("groupid").toString();
            setTokenvalue(tokenidreq);
            setFullnamevalshow(fullname);
            setEmailvalueshow(email);
            setGroupid(groupid);

        } catch (Exception e) {
            e.printStackTrace();
        }


        edtsearch = (EditText) ll.findViewById(R.id.edtsearch);

        myList = (ExpandableListView) ll.findViewById(R.id.expandableList);

        myList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded yet. Tracking the last group keeps at most one
            // group open at a time.
            int previousItem = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousItem )
                    // collapse the old expanded group, if not the same
                    // as new group to expand
                    myList.collapseGroup(previousItem);

                previousItem = groupPosition;
            }
        });

        myList.setOnScrollListener(new InfiniteScrollListener(5) {
            public void loadMore(int page, int totalItemsCount) {
                // Scroll paging runs only for the unfiltered list and only while no request has
                // failed.
                if (edtsearch.getText().length() == 0 && pagingstopped == 0) {
                    scrollon = scrollon + 50;
                    new GetCampaignList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        // load default sites list
    try
    {
        // An empty searchName loads the default list at the offset held in the static scrollon.
        new GetSitesList("").execute("");
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

        // onPostExecute reads context. It is set in time because onPostExecute runs on the main
        // thread after onCreateView has returned.
        context = getActivity().getApplicationContext();

        btnfilter = (Button) ll.findViewById(R.id.btnfiltersitesandapps);
        btnfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentcampfilter = new Intent(context, FilterSearch.class);
                // The flags are combined, so FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP
                // are both set however they are added.
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentcampfilter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcampfilter.putExtra("tokenid", tokenidreq);
                intentcampfilter.putExtra("fullname", fullname);
                intentcampfilter.putExtra("email", email);
                intentcampfilter.putExtra("statusvaluefiltered", statusvaluefiltered);
                intentcampfilter.putExtra("mediavaluefiltered", mediavaluefiltered);
                intentcampfilter.putExtra("groupid", groupid);
                startActivity(intentcampfilter);
            }
        });

        imgbtnsearchsites = (ImageButton) ll.findViewById(R.id.imgbtnsearchsites);
        imgbtnsearchsites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // The trimmed text becomes searchName. A non-empty search also stops scroll
                    // paging while the text remains.
                    new GetSitesList(edtsearch.getText().toString().trim()).execute(edtsearch.getText().toString().trim());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        imgbtnaccount = (ImageButton) ll.findViewById(R.id.imgbtnaccount);
        imgbtnaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent accountinfo = new Intent(ll.getContext().getApplicationContext(), AccountInfo.class);
                accountinfo.putExtra("tokenid", tokenidreq);
                accountinfo.putExtra("fullname", fullname);
                accountinfo.putExtra("email", email);
                startActivity(accountinfo);
            }
        });

        imgbtnhome = (ImageButton) ll.findViewById(R.id.imgbtnhome);
        imgbtnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new FB_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("tokenid", tokenidreq);
                bundle.putString("fullname", fullname);
                bundle.putString("email", email);
                fragment.setArguments(bundle);
                if (fragment != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // The replacement is not added to the back stack, so Back does not return to
                    // this list.
                    ft.replace(R.id.mainContents, fragment);
                    ft.commit();
                }
            }
        });

        imgbtnhelpnsupport = (ImageButton) ll.findViewById(R.id.imgbtnhelpnsupport);
        imgbtnhelpnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://support.adplatform.example/index.php?/Tickets/Submit";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imgbtnnotification = (ImageButton) ll.findViewById(R.id.imgbtnnotification);
        imgbtnnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intentnottifications = new Intent(context,Notifications.class);
            intentnottifications.putExtra("tokenid", tokenidreq);
            startActivity(intentnottifications);
            }
        });

        return ll;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false lets SearchView apply its default behaviour for text changes.
        return false;
    }

    // loads the next page of the list in the background
    private class GetCampaignList extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        /**
         * doInBackground always returns this "0", and onPostExecute does not use the result.
         */
        String loadStatus = "0";

        public GetCampaignList(String searchText) {
            lastsearchtext = searchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog cannot be dismissed by the user. It blocks the screen until onPostExecute
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            loadSomeData(params[0]);
            return loadStatus;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (isCancelled()) {

            }
            try {
                if (AdminContinentList == null && AdminContinentList.size() < 0) {
                    Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {
                    // A new adapter is built over the whole accumulated list, which drops any
                    // group expansion state and reopens only group 0.
                    listAdapter = new AdminMyListAdapter(context, AdminContinentList);
                    myList.setAdapter(listAdapter);
                    myList.expandGroup(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {
        // Number of items left below the visible ones at which more data is requested.
        private int bufferItemCount = 10;
        // Zero is the first page. We pass this opinion to the user so it's up to them to
        // render pages starting from index 0 or 1.
        private int currentPage = 0;
        // itemCount is the number of items available in the list. This number must always
        // be accurate otherwise this scroller may behave in unintended ways.
        private int itemCount = 0;
        // After a list has loaded more items, we set this variable to false. We wait until
        // the total number of list items is greater than the previous known count to reset
        // the loading status. This ensures that we don't load pages more frequently than
        // data is actually returned.
        private boolean isLoading = true;

        public InfiniteScrollListener(int bufferItemCount) {
            this.bufferItemCount = bufferItemCount;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) { }
        /**
         * Example with bufferItemCount 5: with 50 items, 10 visible and the first visible at 35,
         * 50 - 10 <= 35 + 5 holds and loadMore fires.
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count has shrunk, assume the list is invalidated;
            // when it is empty, reset back to the loading state
            if (totalItemCount < itemCount) {
                itemCount = totalItemCount;
                // An empty list goes back to waiting, so the next non-empty count is taken as a
                // finished load rather than starting another one.
                if (totalItemCount == 0) {
                    isLoading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (isLoading && (totalItemCount > itemCount)) {
                isLoading = false;
                itemCount = totalItemCount;
                currentPage++;
            }
            // If it isn’t currently loading, we check to see if we have breached
            // the bufferItemCount and need to reload more data.
            // If we do need to reload some more data, we execute loadMore to fetch the data.
            if (!isLoading && (totalItemCount - visibleItemCount <= (firstVisibleItem + bufferItemCount))) {
                loadMore(currentPage + 1, totalItemCount);
                isLoading = true;
            }
        }

        // Defines the process for actually loading more data based on page.
        public abstract void loadMore(int page, int totalItemsCount);
    }

    // fetches the sites list for the search query and adds the entries to the list
    private void loadSomeData(String Searchquery) {
        String url;
        // Once pagingstopped is 5, the offset is pinned at 0 and scrollon is ignored. Otherwise
        // scrollon supplies the offset, so successive calls request 0, 50, 100 and so on.
        if (pagingstopped == 5) {
            url = "https://api.adplatform.example/ip/websiteorder/0/0/0/50/10/0/0/0/0/0?delete=true&notificationSiteId=0&transitionType=0&searchName=" + Uri.encode(Searchquery);
        } else {
            url = "https://api.adplatform.example/ip/websiteorder/0/0/" + scrollon + "/50/10/0/0/0/0/0?delete=true&notificationSiteId=0&transitionType=0&searchName=" + Uri.encode(Searchquery);
        }
        System.out.println("adops adops adops adops" + url);

        ArrayList<Country> countryList = new ArrayList<Country>();
        resultconvertarray = new JSONArray();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        // set the header of the request
        post.setHeader("User-Agent", System.getProperty("http.agent"));
        // The session token from the fragment arguments travels as a header, not in the URL.
        post.setHeader("tokenId", tokenidreq);
        /*
         * if you are expecting a response in json from rest service then just
         * change the content type to "application/json"
         */
        post.setHeader("Content-Type", "application/json");

        try {
            HttpResponse response = client.execute(post);
            // checking the response code
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                InputStream is = response.getEntity().getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                ArrayList<String> reportArray = new ArrayList<String>();
                while ((line = bR.readLine()) != null) {
                    reportArray.add(line);
                    // Lines are joined with no separator, which is fine for JSON but would merge
                    // text split across lines.
                    responseStrBuilder.append(line);
                }
                is.close();
                System.out.println(line + ":" + reportArray + ":" + responseStrBuilder);
                JSONObject resultbasicinfo = new JSONObject(responseStrBuilder.toString());
                // The response is expected to be an object whose "records" field holds the array.
                // A missing key throws and is handled by the catch.
                resultconvertarray = new JSONArray(resultbasicinfo.get("records").toString());
                System.out.println(resultconvertarray);
            } else if (responseCode == 406) {
                // Any non-200 status, like any exception below, sets pagingstopped to 5. From then
                // on loadMore requests nothing and later searches use offset 0.
                pagingstopped = 5;

            } else {

                pagingstopped = 5;
            }

            // load arraylist with the received values
            for (int i = 0; i < resultconvertarray.length(); i++) {
                JSONObject jsonObject = resultconvertarray.getJSONObject(i);
                // A missing or non-numeric productId makes optString return a value parseInt
                // rejects. The exception ends the loop, keeps the records already added and sets
                // pagingstopped to 5 in the catch below.
                int productId = Integer.parseInt(jsonObject.optString("productId").toString());

                siteName = jsonObject.optString("siteName").toString();
                String status = jsonObject.optString("status").toString();
                String entry_id = jsonObject.optString("entry_id").toString();
                clientname = jsonObject.optString("userName");

                // Codes other than 1, 2, 3, 4 and 17, including a missing status, are shown as
                // "Approved".
                String statusvalue = "Approved";
                if (status.equals("1")) {
                    statusvalue = "Approved";
                }
                if (status.equals("2")) {
                    statusvalue = "Rejected";
                }
                if (status.equals("3")) {
                    statusvalue = "Under Review";
                }
                if (status.equals("4")) {
                    statusvalue = "Suspended";
                }
                if (status.equals("17")) {
                    statusvalue = "Hold";
                }
                // Every entry built in one call gets the same countryList instance. The Country is
                // only added after the loop, and only when no record threw.
                final AdminContinent AdminContinent = new AdminContinent(siteName,statusvalue,entry_id, clientname, countryList);
                // Entries are appended, so scroll pages add to what is already listed; the first
                // load and each search clear AdminContinentList first (displayList).
                AdminContinentList.add(AdminContinent);

            }
            Country country = new Country(R.id.imgbtnadunit, R.id.imgbtnstat);
            countryList.add(country);
        } catch (Exception e) {
            pagingstopped = 5;
            e.printStackTrace();
        }
    } // end of load someData function

    // search and add data to array list
    private void displayList(String searchq) {
        scrollon = 0;
        AdminContinentList.clear();
        loadSomeData(searchq);
    }

    // loads the sites list for the search text in the background
    private class GetSitesList extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String loadStatus = "0";

        public GetSitesList(String searchText) {
            lastsearchtext = searchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ll.getContext(), null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. loadSomeData mutates AdminContinentList and pagingstopped
            // here, while onPostExecute reads the list on the main thread.
            displayList(params[0]);
            return loadStatus;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (isCancelled()) {

            }
            try {
                if (AdminContinentList == null && AdminContinentList.size() < 0) {
                    Toast.makeText(context, "Something went wrong.. Please try again..!!", Toast.LENGTH_LONG).show();
                } else {
                    listAdapter = new AdminMyListAdapter(context, AdminContinentList);
                    myList.setAdapter(listAdapter);
                    myList.expandGroup(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
