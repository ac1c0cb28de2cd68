/*
 * A WebView that installs the same WebViewChromeClient, built around itself, in every constructor,
 * and keeps an optional WebChromeListener in a package-visible field. It can also show or hide the
 * on-screen zoom buttons, which are separate from pinch zoom. It uses the settings API on
 * Honeycomb and later, and a reflection path on older platforms.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.galrania.framework.util2.ReflectUtil;

public class MyWebView extends WebView {

    /**
     * Set by the field initializer, which runs before each constructor body, so the client already
     * exists when setWebChromeClient is called.
     */
    WebChromeClient  chromeClient = new WebViewChromeClient(this);
    
    WebChromeListener webViewListener;
    
    public MyWebView(Context context) {
        super(context);
        setWebChromeClient(chromeClient);
    }
    
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(chromeClient);
    }
    
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebChromeClient(chromeClient);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setWebChromeClient(chromeClient);
    }
    
    public void setWebViewListener(WebChromeListener webViewListener) {
        this.webViewListener = webViewListener;
    }
    
    /**
     * 是缩放控件，不是触摸缩放
     * @param visibility  可见性
     */
    public void setZoomControlVisible(int visibility){
        // Only VISIBLE turns the controls on; INVISIBLE and GONE both turn them off.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            this.getSettings().setDisplayZoomControls(visibility== View.VISIBLE );
        }else{
            // Older platforms get a new controller whose controls have the requested visibility.
            // ReflectUtil then stores it into the WebView's mZoomButtonsController field.
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(this);
            zoomButtonsController.getZoomControls().setVisibility(visibility);
            
            ReflectUtil.setFieldValue(this, "mZoomButtonsController", zoomButtonsController);
        }
        
    }
}
