package com.android.tztguide.https.model;

/**
 * 服务器统一返回格式
 */
public class LzyResponse<T> {
    //200 成功, 其它为失败
    public int status;
    //提示信息
    public String message;
    //数据
    public T responseData;
    //分页: 当前页, 是否还有下一页, 总条数
    public int currentPage;
    public boolean hasMore;
    public int totalSize;
}
