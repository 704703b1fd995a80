package com.welneto.logistics.receiver;

/**下载广播Intent常量
 */
public class RecriverIntent {

    /** 下载任务开始  */
    public static final String DOWNLOAD_ADDING_CHAPTER ="com.welneto.logistics.Receiver.DOWNLOAD_ADDING_CHAPTER";

    /** 手机网络不能下载   */
    public static final String DOWNLOAD_MOBILE_NETWORK_CHANGE="com.welneto.logistics.Receiver.MOBILE_NETWORK_ERROR";


    /** 下载任务改变  */
    public static final String DOWNLOAD_TASK_CHAPTER_CHANGE="com.welneto.logistics.Receiver.DOWNLOAD_TASK_CHAPTER_CHANGE";

    /** 下载任务漫画信息改变  */
    public static final String DOWNLOAD_TASK_COMIC_CHANGE="com.welneto.logistics.Receiver.DOWNLOAD_TASK_COMIC_CHANGE";

    /** 下载任务删除  */
    public static final String DOWNLOAD_DELETE_CHAPTER ="com.welneto.logistics.Receiver.DOWNLOAD_DELETE_CHAPTER";
}
