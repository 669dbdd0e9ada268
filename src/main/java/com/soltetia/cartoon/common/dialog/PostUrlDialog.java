/*
 * Form for a link post with a title, a URL and an open-mode spinner. The getters read these
 * widgets and normalise their values, while the caller supplies the submit button's behaviour
 * through setSubmitListener. Each getter looks up its own view if initViews has not yet assigned
 * it.
 */
package com.soltetia.cartoon.common.dialog;

import static com.soltetia.cartoon.config.ResourceIds.ids;
import static com.soltetia.cartoon.config.ResourceIds.layout;
import static com.soltetia.cartoon.config.ResourceIds.string;
import static com.soltetia.cartoon.config.ResourceIds.style;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;

public class PostUrlDialog extends BaseDialog {
    private EditText titleEdit;
    private EditText urlEdit;
    private Spinner openSpinner;
    private Button submitButton;

    public String getUrl() {
        if (urlEdit == null) {
            urlEdit = (EditText) findViewById(ids.et_post_url);
        }


        if (StringUtils.isEmptyString(urlEdit.getText().toString())) {
            return null;
        } else {
            String urlStr = urlEdit.getText().toString();
            if (urlStr.startsWith("http")) {
                return urlStr;
            } else if (urlStr.startsWith("ftp://")) {
                return null;
            } else {
                urlStr = "http://" + urlStr;
                return urlStr;
            }
        }
    }

    /**
     * An empty title falls back to the default title string resource.
     */
    public String getTitle() {
        if (titleEdit == null) {
            titleEdit = (EditText) findViewById(ids.et_post_url_title);
        }
        if (StringUtils.isEmptyString(titleEdit.getText().toString())) {
            return context.getResources().getString(string.str_url_title_def);
        }
        return titleEdit.getText().toString();
    }

    /**
     * Returns only the first character of the selected item's text, or an empty string when that
     * text is empty.
     */
    public String getOpenMode() {
        if (openSpinner == null) {
            openSpinner = (Spinner) findViewById(ids.sp_url_open);
        }
        String value = openSpinner.getSelectedItem().toString();
        if (StringUtils.isEmptyString(value)) {
            return "";
        }
        return value.substring(0, 1);
    }

    public PostUrlDialog(Context context) {
        super(context, style.dialogStyle);
    }

    @Override
    protected void initViews() {
        titleEdit = (EditText) findViewById(ids.et_post_url_title);
        urlEdit = (EditText) findViewById(ids.et_post_url);
        submitButton = (Button) findViewById(ids.btn_post_url);
        openSpinner = (Spinner) findViewById(ids.sp_url_open);
    }

    /**
     * submitButton is assigned in initViews, so this must be called after the views exist.
     */
    public void setSubmitListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getLayoutId(int type) {
        return layout.dialog_post_url;
    }
}
