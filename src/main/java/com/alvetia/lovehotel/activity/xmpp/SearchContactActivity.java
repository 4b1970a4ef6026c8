/*
 * Hosts a searchable contact list: one fragment in frame_layout, chosen by the 'flag' intent
 * extra, is driven by the search field above it. Modes 0 and 1 show a FansFragment built on two
 * different ApiUrls endpoints, and mode 2 shows a ShareGroupFragment. Live typing and the search
 * button both pass the trimmed query to the fragment's filter setter and then ask it to reload, so
 * the fragment itself does the filtering. mode must be read before addFragment runs, because it
 * decides which fragment type the field holds and which casts the handlers use.
 */
package com.alvetia.lovehotel.activity.xmpp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.view.TopBarView;

import unnamed.ApiUrls;
import unnamed.Logger;
import unnamed.ScreenUtil;

public class SearchContactActivity extends BaseActivity implements View.OnClickListener, FansFragment.OnFragmentInteractionListener, ShareGroupFragment.GroupSelectListener {

    private TopBarView topBar;
    private Button searchButton;
    private EditText searchInput;
    private int mode;

    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        initViews();
        // Defaults to 0 when the extra is absent, which gives the first FansFragment list; any
        // value other than 0 or 1 gets a ShareGroupFragment in addFragment.
        mode = getIntent().getIntExtra("flag",0);
        addFragment();
    }

    //初始化控件
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);


        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.search));


        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        searchInput = (EditText)findViewById(R.id.et_search_content);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit with the trimmed text, so clearing the field reloads with an
                // empty filter, unlike the search button which refuses empty input.
                if(mode == 2){
                    ((ShareGroupFragment)fragment).setFilterText(searchInput.getText().toString().trim());
                    ((ShareGroupFragment)fragment).loadGroups();
                }else{
                    ((FansFragment)fragment).setNickNameFilter(searchInput.getText().toString().trim());
                    ((FansFragment)fragment).loadData();
                }
            }
        });
        searchButton = (Button)findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
    }

    /**
     * 添加Fragment
     */
    private void addFragment() {
        // After the activity is recreated, the fragment manager has already restored the earlier
        // fragment into frame_layout, so it is reused rather than a second one being stacked on
        // top; the field is rebound in both cases.
        fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fans modes start with the two false flags and an empty string; only the endpoint
        // differs between mode 0 and mode 1.
        if(mode == 0){
            fragment = FansFragment.newInstance(ApiUrls.userFocusByMeV2,false, false, "");
        }else if(mode == 1){
            fragment = FansFragment.newInstance(ApiUrls.userFocusMeV2,false, false, "");
        }else{
            fragment = ShareGroupFragment.newInstance("",false);
        }
        transaction.add(R.id.frame_layout,fragment);

        transaction.commit();

    }

    /**
     * These listener callbacks are required by the implemented interfaces; selections made inside
     * the fragments are not acted on here.
     */
    @Override
    public void onFansAction(int type, String uid, String nickname, String avatar) {

    }

    @Override
    public void onUserSelected(String uid, String nickname) {

    }

    @Override
    public void onUserSelectedWithName(String uid, String nickname, String avatar) {

    }



    @Override
    public void onClick(View v) {
        if(v == searchButton){
            // Whitespace-only input counts as empty, so a toast is shown and no reload happens.
            if(TextUtils.isEmpty(searchInput.getText().toString().trim())){
                Logger.showToast(SearchContactActivity.this,getString(R.string.map_keyWord));
            }else{
                ScreenUtil.hideKeyboard(searchButton,SearchContactActivity.this);
                if(mode == 2){
                    ((ShareGroupFragment)fragment).setFilterText(searchInput.getText().toString().trim());
                    ((ShareGroupFragment)fragment).loadGroups();
                }else{
                    ((FansFragment)fragment).setNickNameFilter(searchInput.getText().toString().trim());
                    ((FansFragment)fragment).loadData();
                }
            }

        }

    }
}
