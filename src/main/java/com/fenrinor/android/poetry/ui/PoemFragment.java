/*
 * Shows one poem page. newInstance stores the entry in the arguments and onCreate reads it back.
 * onCreateView builds a zoomable single-column WebView, and onActivityCreated loads the entry's
 * resource file from the app's assets. Because the fragment callbacks run in that order, both
 * poetry and webView are set before the page loads.
 */
package com.fenrinor.android.poetry.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenrinor.android.poetry.R;
import com.fenrinor.android.poetry.model.PoetryEntry;

public class PoemFragment extends Fragment {
    PoetryEntry poetry;
    WebView webView;

    public static PoemFragment newInstance(PoetryEntry poetry) {
        PoemFragment f = new PoemFragment();
        Bundle args = new Bundle();
        args.putSerializable("poetry", poetry);
        f.setArguments(args);

        return f;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println(poetry.getResource());
        // Runs after onCreate has set poetry and onCreateView has created webView. getResource()
        // must name a file under assets/datas/.
        webView.loadUrl("file:///android_asset/datas/" + poetry.getResource());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, poetry stays null, and onActivityCreated then dereferences it.
        if (args != null) {
            poetry = (PoetryEntry) args.getSerializable("poetry");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout must be a WebView for this cast to hold.
        webView = (WebView) inflater.inflate(R.layout.fm_read_poem, null);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setBuiltInZoomControls(true);
        return webView;
    }

}
