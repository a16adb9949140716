/*
 * Turns the order-list response into a TransactionInfo holding IndentInfo records. parseJson never
 * returns null, and its list is never null. For empty input or a JSONException it returns an
 * instance with that list, possibly partly filled, and whatever status was set before the failure.
 */
package com.jalvero.gamesdk.bean;

import android.text.TextUtils;

import com.jalvero.gamesdk.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionInfo {
	private String msg;
	private String status;
	private List<IndentInfo> data;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<IndentInfo> getData() {
		return data;
	}
	public void setData(List<IndentInfo> data) {
		this.data = data;
	}
	public static TransactionInfo parseJson(String json){
		TransactionInfo info = new TransactionInfo();
		List<IndentInfo> data = new ArrayList<>();
		info.setData(data);
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject js = new JSONObject(json);
				// The replacement instance is given the same list object, so rows added in the
				// loop are already visible even if a later row throws.
				info = new TransactionInfo();
				info.setData(data);
				String status = js.getString("status").trim();
				if(status.equals(Constants.RESPONSE_OK)){
					info.setStatus(status);
					JSONArray array = js.optJSONArray("list");
					if(array!=null){
						for(int i=0;i<array.length();i++){
							JSONObject jsonobj = array.getJSONObject(i);
							IndentInfo item = new IndentInfo();
							item.setUid(jsonobj.getString("uid"));
							item.setIndentNum(jsonobj.getString("sn"));
							String gold = jsonobj.getString("gold");
							// gold is an integer in hundredths: "1999" becomes 19.99 and is stored
							// as the string "19.99". A non-numeric value throws
							// NumberFormatException, which the JSONException handler does not
							// catch.
							int money = Integer.parseInt(gold);
							item.setMoney(money/100.0+"");
							// Appending three zeros turns seconds into milliseconds as text:
							// "1500" becomes "1500000".
							item.setTransactionDate(jsonobj.getString("create_time")+"000");
							item.setStatus(Constants.PAY_SUCCESS);
							data.add(item);
						}
						info.setData(data);
					}
				}else{
					info.setStatus(js.getString("status"));
					info.setMsg(js.getString("0"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

}
