/*
 * Shows a customer-service page made of a title bar with a back button and a centred title, a 1dp
 * grey divider, and a WebView that loads a question-list page into the remaining space. The back
 * button first walks back through the WebView's own history. Only when that history is empty does
 * it hand control to the owning CenterView2000 through OnBack(false). The constructor runs init
 * immediately, so the context must be an Activity or the display-metrics cast fails.
 */
package com.jalvero.gamesdk.view.personalcentertwo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.view.BaseRelativeLayout;

public class ServiceCenter extends BaseRelativeLayout   {
    private CenterView2000 mParent;
    private ImageView backImage;
    private WebView wv;
    private Context context;
    private int widht;

    public ServiceCenter(Context context, CenterView2000 parent) {
        super(context);
        this.mParent = parent;
        this.context = context;
        init();
        this.setBackgroundColor(Color.WHITE);
    }


    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        widht = dm.widthPixels;
        RelativeLayout titleLayout = new RelativeLayout(context);
        /**
         * 返回
         */
        backImage = new ImageView(context);
        backImage.setImageDrawable(BackGroudSeletor.getdrawble("gy_image_back", context));
        int width = DensityUtil.dip2px(this.getContext(), 45);
        int iconSize = DensityUtil.dip2px(context, 27);
        // The 45dp touch target is padded equally on every side so the icon is drawn at about
        // 27dp: (45 - 27) / 2 = 9dp, for example 90px, 54px and 18px at a density of 2.0.
        int padding = (width-iconSize)/2;
        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(width, width);
        plp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backImage.setPadding(padding, padding, padding,
                padding);
        // The title bar's left padding reuses the same value, so the back button sits inset from
        // the edge.
        titleLayout.setPadding(padding, 0, 0, 0);
        titleLayout.setId(getId());
        titleLayout.addView(backImage, plp);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back presses use up WebView history first: after following two links, two
                // presses return to the question list and a third calls mParent.OnBack(false).
                if(canGoBack()){
                    goBack();
                } else{
                    mParent.OnBack(false);
                }
            }
        });
        backImage.setId(getId());
        /**
         * 标题
         */
        TextView text = new TextView(context);
        text.setText("客服中心");
        text.setTextSize(18);
        text.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, so its position does not depend on the back
        // button's width.
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleLayout.addView(text, param);
        titleLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));//改变title颜色
        RelativeLayout.LayoutParams titlelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.addView(titleLayout, titlelp);
        ImageView ivHorizontal = new ImageView(getContext());
        ivHorizontal.setId(getId());
        RelativeLayout.LayoutParams lpHorizontal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));
        ivHorizontal.setBackgroundColor(Color.parseColor("#eaeaea"));
        lpHorizontal.setMargins(0, 0, 0, 0);
        // The 1dp divider sits under the title bar.
        lpHorizontal.addRule(RelativeLayout.BELOW, titleLayout.getId());
        this.addView(ivHorizontal, lpHorizontal);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW,ivHorizontal.getId());
        wv = new WebView(getContext());
        wv.loadUrl("http://mapi.sdk.example/misc/kf/listquestion");
        wv.setWebViewClient (new WebViewClient () {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });
        this.addView(wv, params);
    }

    /**
     * Both methods delegate to the WebView, so the back button's history check and its navigation
     * act on the same page history.
     */
    public boolean canGoBack() {
        return wv.canGoBack();
    }

    public void goBack() {
        wv.goBack();
    }
}
