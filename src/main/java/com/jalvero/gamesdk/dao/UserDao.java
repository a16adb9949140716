/*
 * Keeps recently used accounts in the userInfo SQLite table and reads them back. addUserInfo first
 * calls queryAll, deletes any row with the new account's uid, and deletes one old row when five or
 * more other accounts remain, before inserting the new one. Every method gets its database from
 * the helper and stores it, and its cursor, in shared fields, so calls on one instance reuse them.
 * Most methods close the database when done, so each later call opens it again.
 */
package com.jalvero.gamesdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.andbase.tractor.utils.LogUtils;
import com.jalvero.gamesdk.bean.UserInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.db.IndentSqliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    
    private SQLiteDatabase db;
    private ContentValues values;
    /**
     * The one list that queryAll clears and refills; a list it returned earlier changes on the
     * next query.
     */
    private List<UserInfo> infos = new ArrayList<UserInfo>();
    private Cursor cursor = null;
    private SQLiteOpenHelper helper;
    /**
     * Left by queryAll as the last row it read, which is the row with the smallest indent_id;
     * addUserInfo reads its type.
     */
    UserInfo userInfo;
    
    public UserDao(Context context) {
        super();
        // Always true here, since fields start out null.
        if (helper == null) {
            helper = IndentSqliteOpenHelper.getInstance(context);
        }
    }
    
    /**
     * 添加数据
     */
    public void addUserInfo(UserInfo info) {
        // queryAll closes the database, so it is opened again further down before the insert.
        infos = queryAll();
        if(infos!=null && infos.size()>0) {
        	// oldestId ends as the smallest indent_id (oldest row), and secondOldestId as the id at
        	// position size-2. For ids 9,7,5,3,1 this gives oldestId=1 and secondOldestId=3.
        	int oldestId = infos.get(0).getIndex();
        	int secondOldestId = oldestId;
        	int size = infos.size();
        	for (int i = 0; i < infos.size(); i++) {
				if(oldestId > infos.get(i).getIndex()) {
					oldestId = infos.get(i).getIndex();
				}
				// 保存倒数第二个账号的ID
				if(i == infos.size()-2) {
					secondOldestId = infos.get(i).getIndex();
				}
				// 相同UID，修改信息
				if(info.getUid().equals(infos.get(i).getUid())) {
					// Deletes every row with this uid. size drops by one for each such row in the
					// list.
					deleteUserInfo(infos.get(i).getUid());
					size--;
				}
			}
			// Rows of the same UID deleted above no longer count.
			if (size >= 5) {
				// 如果最早的账号是试玩账号，改为删除倒数第二个账号
				if(userInfo.getUsertype() == Constants.USER_TYPE_SHIWAN) {
					oldestId = secondOldestId;
				}
				deleteUserInfo(oldestId);
			}
        }
        // Reopened because queryAll and the deletes above closed it.
        db = helper.getWritableDatabase();
        values = new ContentValues();
        values.put("_uid", info.getUid());
        values.put("username", info.getUsername());
        values.put("usertoken", info.getUsertoken());
        values.put("usertype", info.getUsertype());
        values.put("nickname", info.getNickname());
        LogUtils.i("nickname="+info.getNickname());
        db.insert("userInfo", null, values);
    }
    
    /**
     * 查询所有数据
     */
    public List<UserInfo> queryAll() {
        // Clearing here means addUserInfo's old list is emptied and refilled too.
        infos.clear();//每次查询前清空列表
        
        db = helper.getWritableDatabase();
        try {
            // Rows whose _uid is "0" are skipped; the largest indent_id comes first.
            cursor = db.query("userInfo", null, "_uid"
                    + " != ?", new String[] {
                        "0"
                    }, null, null, "indent_id" + " desc");
            while (cursor.moveToNext()) {
                userInfo = new UserInfo();
                // Columns are read by position 0 to 4; the nickname that addUserInfo stores is not
                // read back.
                userInfo.setIndex(cursor.getInt(0));
                userInfo.setUid(cursor.getString(1));
                userInfo.setUsername(cursor.getString(2));
                userInfo.setUsertoken(cursor.getString(3));
                userInfo.setUsertype(cursor.getInt(4));
                
                infos.add(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            
        }
        return infos;
    }
    
    /**
     * 查询有没有试玩数据
     */
    public boolean hasShiWan() {
        boolean hasData = false;
        try {
            db = helper.getWritableDatabase();
            cursor = db.query("userInfo", null, "_uid"
                    + " != ?", new String[] {
                        "0"
                    }, null, null, "indent_id" + " desc");
            
            while (cursor.moveToNext()) {
                // Stops at the first trial row. If an exception is thrown, the catch returns false
                // and the finally block still closes both.
                if (cursor.getInt(4) == Constants.USER_TYPE_SHIWAN) {
                    hasData = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            
        }
        return hasData;
    }
    
    /**
     * 查询试玩账号信息，返回最新的一个，没有则返回null
     */
    public UserInfo getShiWan() {
        UserInfo userInfo = null;
        db = helper.getWritableDatabase();
        cursor = db.query("userInfo", null, "_uid"
                + " != ?", new String[] {
                    "0"
                }, null, null, "indent_id" + " desc");
        
        // Rows come largest indent_id first, so the first trial row found is the one returned.
        // Only the cursor is closed, on either path.
        while (cursor.moveToNext()) {
        		if (cursor.getInt(4) != Constants.USER_TYPE_SHIWAN) {
        			continue;
        		}
                userInfo = new UserInfo();
                userInfo.setIndex(cursor.getInt(0));
                userInfo.setUid(cursor.getString(1));
                userInfo.setUsername(cursor.getString(2));
                userInfo.setUsertoken(cursor.getString(3));
                userInfo.setUsertype(cursor.getInt(4));
                cursor.close();
                return userInfo;
        }
        cursor.close();
        return userInfo;
    }
    
    /**
     * 删除某一条数据
     * 
     * @param indentNumber
     */
    public void deleteUserInfo(String indentNumber) {
        db = helper.getWritableDatabase();
        try {
            //使用.execSQL()执行sql语句，方便！
            db.execSQL("delete from userInfo where _uid=?", new Object[] { indentNumber });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    };
    /**
     * 删除某一条数据
     * 
     * @param _id
     */
    public void deleteUserInfo(int _id) {
        db = helper.getWritableDatabase();
        try {
        	// count is 0 when no row has this indent_id.
        	int count = db.delete("userInfo", "indent_id=?" , new String[]{_id+""});
        	LogUtils.d("delete lines="+count);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
