/*
 * Writes values to standard output, one per line, through the shared static stream out. The
 * primitive overloads print numbers and characters without boxing them. The List overload prints
 * each element on its own line.
 */
package com.dradatro.base.util;

import java.io.PrintStream;
import java.util.List;

/**
 * <p>Title: 输出工具类</p>
 */
public class PrintUtil {
    private static PrintStream out = System.out;

    public static void print(Object obj){
        out.println(obj);
    }

    /**
     * Throws NullPointerException for a null list; nested lists go to the Object overload and
     * print via toString, not element by element.
     */
    public static void print(List obj){
        for(int i = 0; i < obj.size();i++){
            print(obj.get(i));
        }
    }
    public static void print(long number){
        out.println(number);
    }
    public static void print(int number){
        out.println(number);
    }
    public static void print(char character){
        out.println(character);
    }
    public static void print(byte number){
        out.println(number);
    }
    public static void print(double number){
        out.println(number);
    }
    public static void print(float number){
        out.println(number);
    }
    public static void print(boolean boolVal){
        out.println(boolVal);
    }
}
