/*
 * Builds every endpoint URL once, when the class loads, by appending a path to BASE.
 */
package com.android.tztguide.https;

/**
 * 服务器接口地址
 * 基地址取系统属性 tzt.server (运行和测试时指向 127.0.0.1), 没有时用正式服务器
 */
public class Adress {

    /**
     * System.getProperty returns the given default when tzt.server is unset. Because the endpoint
     * fields are built at class load, setting the property later does not change them.
     */
    public static final String BASE = System.getProperty("tzt.server", "https://guide.example/app/");

    //登录
    public static String login = BASE + "login";
    //客户列表(按首字母分组)
    public static String users_list = BASE + "users_list";
    //客户详情
    public static String users_detial = BASE + "users_detial";
    //保存客户备注
    public static String users_remark = BASE + "users_remark";
    //发送验证码
    public static String sendcode = BASE + "sendcode";
    //修改密码
    public static String modifyPwd = BASE + "modifyPwd";
    //商户详情
    public static String storedetail = BASE + "storedetail";
    //案例列表
    public static String caseList = BASE + "caseList";
    //案例图片
    public static String caseInfoList = BASE + "caseInfoList";
    //同店导购列表
    public static String guide_list = BASE + "guide_list";
    //移交客户
    public static String transfer_user = BASE + "transfer_user";
    //订单列表
    public static String order_list = BASE + "order_list";
}
