/*
 * A list adapter that draws one row per payment record (IndentInfo). Each row is an ItemView built
 * entirely in code. The amount sits at the top left and the status at the top right. Below them
 * comes the time with an icon, then a divider, then a rounded bar holding an order-number label,
 * the number and a copy button. getView builds an ItemView only when no view is offered for reuse,
 * and it caches the row's text views in a ViewHolder tag so recycled rows are only rebound.
 * setData swaps in a new list and triggers a redraw.
 */
package com.jalvero.gamesdk.adapter;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.util.BackGroudSeletor;
import com.jalvero.gamesdk.util.DensityUtil;
import com.jalvero.gamesdk.util.Util;
import com.jalvero.gamesdk.view.BaseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 until setData is called. setData stores the caller's
	 * list reference without copying it.
	 */
	private List<IndentInfo> datas = new ArrayList<IndentInfo>();
	
	public RecordListAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		return datas.size();
	}
	@Override
	public IndentInfo getItem(int position) {
		return datas.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable across setData calls.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse. The new item's text views are
		// copied into a holder and tagged on the view, and reused rows just read that tag back.
		if(convertView == null){
			ItemView item = new ItemView(context);
			convertView = item;
			viewHolder = new ViewHolder();
			
			viewHolder.tvMoney = item.tvMoney;
			viewHolder.tvStatus = item.tvStatus;
			viewHolder.tvTime = item.tvTime;
			viewHolder.tvNum = item.tvNum; 
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IndentInfo info = getItem(position);
		// Appends 元 to the string form of getMoney, so a money value of 6 shows 支付金额：6元.
		viewHolder.tvMoney.setText("支付金额："+info.getMoney()+"元");
		// Any status other than Constants.PAY_SUCCESS shows the grey not-successful text. Both
		// branches set a colour so a recycled row never keeps the colour from its previous record.
		if(info.getStatus()==Constants.PAY_SUCCESS){
			viewHolder.tvStatus.setText("支付成功");
			viewHolder.tvStatus.setTextColor(Color.parseColor("#0caeff"));
		}else{
			viewHolder.tvStatus.setText("支付未成功");
			viewHolder.tvStatus.setTextColor(Color.parseColor("#999999"));
		}
		viewHolder.tvTime.setText(info.getTransactionDate());
		viewHolder.tvNum.setText(info.getIndentNum());
		return convertView;
	}
	public void setData(List<IndentInfo> datas){
		// A null list is ignored, which keeps the old data and skips the refresh.
		if(datas!=null){
			this.datas = datas;
			notifyDataSetChanged();
		}
	}
	
	class ItemView extends BaseRelativeLayout{
		TextView tvMoney,tvStatus,tvTime,tvNum;
		public ItemView(Context context) {
			super(context);
			int[] colors = new int[]{Color.WHITE, Color.parseColor("#f0eff5")};
			setBackgroundDrawable(BackGroudSeletor.createBg(colors));
			// 10dp is converted to pixels, so rows keep the same physical padding at any screen
			// density.
			int padding = DensityUtil.dip2px(getContext(),10);
			setPadding(padding, padding, padding, padding);
			
			// 初始化 TextView Money
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvMoney = new TextView(getContext());
			tvMoney.setTextColor(Color.parseColor("#333333"));
			setCommonProperties(tvMoney);
			addView(tvMoney, lp);
			
			// 初始化 TextView Status
			LayoutParams l2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l2.addRule(ALIGN_PARENT_RIGHT);
			tvStatus = new TextView(getContext());
			setCommonProperties(tvStatus);
			addView(tvStatus, l2);
			
			// 初始化 TextView Time
			LayoutParams l3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l3.addRule(RelativeLayout.BELOW,tvMoney.getId());
			int margin = DensityUtil.dip2px(getContext(),10);
			l3.setMargins(0, margin, 0, margin);
			tvTime = new TextView(getContext());
			tvTime.setTextColor(Color.parseColor("#999999"));
			// setCompoundDrawables draws with the bounds the drawable already has, so the 13dp
			// square bounds must be set first.
			Drawable drawable = BackGroudSeletor.getdrawble("iv_center_record_time",getContext());
			int csize = DensityUtil.dip2px(getContext(), 13);
			drawable.setBounds(0, 0, csize, csize);
			tvTime.setCompoundDrawables(drawable, null, null, null);
			tvTime.setId(getId());
			tvTime.setTextSize(12);
			// Half of the 10dp margin; at 3x density that is 30px / 2 = 15px.
			tvTime.setCompoundDrawablePadding(margin/2);
			addView(tvTime, l3);
			
			// Both are attached after tvTime because they position themselves below tvTime's id.
			addLine(this,tvTime.getId());
			addBottomView(this,tvTime.getId());
		}
		private void addBottomView(ViewGroup parent,int below){
			//初始化 底部布局
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getContext(), 30));
			RelativeLayout bottomLayout = new RelativeLayout(getContext());
			int marginTop = DensityUtil.dip2px(getContext(), 15);
			int marginBottom = DensityUtil.dip2px(getContext(), 13);
			lp.setMargins(0, marginTop,0, marginBottom);
			lp.addRule(RelativeLayout.BELOW,below);
			parent.addView(bottomLayout, lp);
			// 灰色背景，空心蓝色边框
			Drawable bg = Util.setStokenBg(DensityUtil.dip2px(getContext(), 1), 100,Color.parseColor("#0caeff") , Color.parseColor("#f5f5f5"));
			bottomLayout.setBackgroundDrawable(bg);
			
			 // 底部左边
			TextView tvLeft = new TextView(getContext());
			setCommonProperties(tvLeft);
			tvLeft.setText("订单号：");
			tvLeft.setTextColor(Color.parseColor("#999999"));
			LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l1.addRule(RelativeLayout.CENTER_VERTICAL);
			int margin = DensityUtil.dip2px(getContext(), 10);
			l1.setMargins(margin, 0, margin, 0);
			bottomLayout.addView(tvLeft,l1);
			
			// 底部右边按钮
			tvNum = new TextView(getContext());
			TextView tvRight = new TextView(getContext());
			tvRight.setGravity(Gravity.CENTER);
			setCommonProperties(tvRight);
			tvRight.setText("复制");
			tvRight.setTextColor(Color.WHITE);
			LayoutParams lp2 = new LayoutParams(DensityUtil.dip2px(getContext(), 65),LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL);

			Drawable rightDrawable = Util.getTBRoundBg(Color.parseColor("#0caeff"), 100);
			tvRight.setBackgroundDrawable(rightDrawable);
			bottomLayout.addView(tvRight,lp2);
			
			// The tag lets the click read whatever number the row shows at click time, even after
			// the row has been recycled and rebound.
			tvRight.setTag(tvNum);
			tvRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// getText and toast are not defined here, so they come from
					// BaseRelativeLayout. The toast is shown before the copy is made.
					String text = getText(v.getTag());
					toast("已成功复制到剪切板！");
					// android.content.ClipboardManager with ClipData is available from HONEYCOMB
					// (API 11). Older devices fall back to the text-only
					// android.text.ClipboardManager.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						android.content.ClipboardManager cmb = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData cData = ClipData.newPlainText("订单号", text);
						cmb.setPrimaryClip(cData);
					} else {
						android.text.ClipboardManager cmb = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(text);
					}
				}
			});
			
			// 底部中间订单号
			LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Centres the order number in the bar, between the label and the copy button.
			lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp3.addRule(RelativeLayout.RIGHT_OF,tvLeft.getId());
			lp3.addRule(RelativeLayout.LEFT_OF,tvRight.getId());
			setCommonProperties(tvNum);
			tvNum.setTextColor(Color.parseColor("#0caeff"));
			bottomLayout.addView(tvNum,lp3);
			
		}
		private void addLine(ViewGroup parent,int below){
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dip2px(getContext(), 1));
			View view = new View(getContext());
			view.setBackgroundColor(Color.parseColor("#f5f5f5"));
			lp.addRule(RelativeLayout.BELOW,below);
			parent.addView(view,lp);
		}
		
		private void setCommonProperties(TextView tv){
			tv.setId(getId());
			// The value is in sp by default, so it scales with the user's font-size setting.
			tv.setTextSize(14);
		}
		
	}
	
	/**
	 * Holds the four text views a row rebinds, so getView never has to search the view tree.
	 */
	private static class ViewHolder{
		TextView tvMoney,tvStatus,tvTime,tvNum;
	}
}
