/*
 * Supplies a common base for the app's fragments. onAttach keeps the host activity, and
 * onCreateView inflates the subclass layout, then calls initViews, setListener and initData in
 * that order. actionBarCommon stores the toolbar found in the root view, and initActionBar and
 * right_actionBar then read it, so actionBarCommon must run first. Other helpers parse a JSON
 * envelope whose result object carries Code, Msg and Response, write a string to external storage,
 * and show a reused toast.
 */
package com.android.tztguide.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tztguide.R;
import com.android.tztguide.utils.SPUtils;
import com.android.tztguide.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Activity mActivity;
    private Toolbar mToolbar;
    public ViewGroup container;
    public SPUtils spUtil;
    private Toast mToast;

    public AlertDialog aler;
    public AlertDialog buti;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toolbar setup, which needs a Context to measure the status bar height.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        setListener();
        initData();

        return rootView;
    }

    public Activity getMyActivity() {
        return mActivity;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The rootView parameter shadows the field, so callers pass the view they are building,
     * typically inside initViews.
     */
    public void initActionBar(String title, View rootView) {
        actionBarCommon(rootView);
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        mToolbar.setTitle("");
    }

    public void actionBarCommon(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // On API 19 and lower, the cast assumes the toolbar's parent is a LinearLayout; any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
            params.setMargins(0, Utils.getStatusBarHeight(getMyActivity()), 0, 0);
            mToolbar.setLayoutParams(params);
        }

        mToolbar.setTitle("");

    }

    /**
     * Reads mToolbar, so actionBarCommon or initActionBar must have run first.
     */
    public void right_actionBar(int id, View.OnClickListener onClickListener) {
        ImageView toobal_rightimage = mToolbar.findViewById(R.id.right_image);
        toobal_rightimage.setImageResource(id);
        toobal_rightimage.setVisibility(View.VISIBLE);
        toobal_rightimage.setOnClickListener(onClickListener);

    }

    public abstract void initViews(View rootView);

    public abstract void initData();

    public abstract void setListener();
    public abstract int getLayoutId();
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadData(int position) {
      
    }

    @Override
    public void onClick(View v) {


    }

    public void getTask() {

    }

    /**
     * Returns the Response string of result, and Code is read but discarded. If Response is
     * missing but Msg exists, the exception leaves Msg as the return value; if result or Code is
     * missing, or data is not JSON, the empty string is returned.
     */
    public String getResponse(String data) {
        String strRespone = "";

        JSONObject jsonob = null;
        try {
            jsonob = new JSONObject(data).getJSONObject("result");


            jsonob.getString("Code");
            strRespone = jsonob.getString("Msg");
            strRespone = jsonob.getString("Response");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strRespone;

    }

    /**
     * Reads the same envelope as getResponse and returns Msg, or the empty string when data is not
     * JSON or result, Code or Msg is missing.
     */
    public String getMsg(String data) {
        String strRespone = "";

        JSONObject jsonob = null;
        try {
            jsonob = new JSONObject(data).getJSONObject("result");


            jsonob.getString("Code");
            strRespone = jsonob.getString("Msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strRespone;

    }


    public void save(String str, String filename) {

        try {
            // Writes to filename.txt at the root of external storage, replacing any existing file;
            // open and write failures are swallowed, so callers get no signal.
            File f = new File(Environment.getExternalStorageDirectory(),
                    "/" + filename + ".txt");
            Log.w("test", "测试address  " + f);
            // try-with-resources closes the stream even if the write throws.
            try (FileOutputStream inStream = new FileOutputStream(f)) {
                // getBytes uses the platform default charset.
                inStream.write(str.getBytes());
            }

        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }

   
    



    /**
     * One Toast is reused, so repeated calls replace the text; any exception is printed rather
     * than thrown to the caller.
     */
    public void showToast(String shortS) {
        try {
            if (mToast == null) {
                mToast = Toast.makeText(getActivity(), shortS, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(shortS);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
