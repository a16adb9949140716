/*
 * Stand-in for QQ's QQShare (share service, not rebuilt): the share type constant.
 */
package com.tencent.connect.share;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
}
