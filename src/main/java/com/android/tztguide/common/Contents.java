/*
 * Shared constants: string keys for stored credentials and tokens, integer codes, a system image
 * address and identifier, refresh keys, and paging parameter names with a start page and sizes.
 */
package com.android.tztguide.common;

public class Contents {

    public static final String PassWorld = "PassWorld";
    public static final String UserName = "UserName";


    //    返回码
    public static final int LoginOk = 111;
    /**
     * Values 121 to 124 differ from each other and from 111, so each code can be told apart by
     * value.
     */
    public static final int NickName=121;
    public static final int TrueName=122;
    public static final int Adress=123;
    public static final int DetailAdress=124;

    public static final String UserToken= "userToken";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";

    public static  final  String System_IMUrlAdress="https://guide.example/img/logo1-1.png";
    public static  final  String System_ImID="im_system_tzt_username";

    public static  final  String RefurshFriend="RefurshFriend_locality";
    public static  final  String RefurshFriend_NewWork="RefurshFriend_NewWork";

    //    网络请求需要的参数
    public static final String currentPage ="pageNumber";
    public static final String  pageSize="pageSize";
    public static final int page=1;
    public static final int pageSize5=5;
    public static final int pageSize10=10;
    public static final int pageSize15=15;


}
