/*
 * Generic holder whose getGenneric creates a T through reflection on a no-argument constructor;
 * its other methods have empty bodies.
 */
package com.gensee.commonlib;

public class Generic<T> {

    T t;

    //泛型方法
    public T getGenneric(Class<T> clazz) throws IllegalAccessException, InstantiationException {
        return clazz.newInstance();
    }

    public void showkey(T obj){

    }

    public  <T,E> void showKeyName(Generic<E> generic){

    }

    class Genetic2 {

        public  <E> void getGenetic(){

        }
    }

}
