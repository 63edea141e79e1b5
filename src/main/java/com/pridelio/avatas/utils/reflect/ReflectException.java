/*
 * Unchecked exception that carries a reflection failure as its cause.
 */
package com.pridelio.avatas.utils.reflect;

public class ReflectException extends RuntimeException {

    private static final long serialVersionUID = 663038727503637969L;

    public ReflectException(Throwable e) {
        super(e);
    }

}
