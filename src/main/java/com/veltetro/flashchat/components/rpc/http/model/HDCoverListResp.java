/*
 * A cover image list reply that extends HDData directly and declares the paging fields itself.
 */
package com.veltetro.flashchat.components.rpc.http.model;

import java.util.ArrayList;

/**
 * 读取封面列表的http响应
 */
public class HDCoverListResp extends HDData {

    public ArrayList<HDImage> imgs; // 数据列表
    public int total;
    public int page; // 页码
    public boolean is_last; // true为最后一页 false非最后一页

}
