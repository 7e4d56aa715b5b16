/*
 * Two static helpers each build a message string, one from a free-form message and one from a
 * class name and a lifecycle state name.
 */
package com.ixtalix.musicplayer.utils;

/**
 * 日志打印辅助类
 */
public class MyLogUtil {



    public static void debugLoge(String msg) {
        String message = "message:" + msg;
    }

    /*
     *日志打印生命周期
     */
    public static <T> void lifeStateF(String stateName, Class<T> clazz) {
        String message = "(class:" + clazz.getName() + ":" + stateName;
    }

}
