/*
 * Backend base URL, read from a system property once when the class loads.
 */
package com.example.infoxmed_android.net;

/**
 * info : 接口地址。服务器地址取自设置 baseurl（系统属性），运行和测试把它指向本机的后端。
 */
public class Urls {

    public static String BASEURL = System.getProperty("baseurl", "https://api.sample.example/");
}
