/*
 * Base class for paged replies: the total, the current page and a last-page flag.
 */
package com.veltetro.flashchat.components.rpc.http.model;

/**
 * 所有的分页数据请求返回response的基础类
 */

public class HDPageData extends HDData{
    public int total;
    public int page; // 页码
    public boolean is_last; // true为最后一页 false非最后一页
}
