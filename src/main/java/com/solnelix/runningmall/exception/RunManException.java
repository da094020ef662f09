/*
 * Checked exception carrying an optional integer status code next to the usual message and cause;
 * statusCode stays -1 unless a constructor or setStatusCode supplies one.
 */
package com.solnelix.runningmall.exception;

public class RunManException extends Exception {
	
	
	private static final long serialVersionUID = 475022994858770424L;
	/**
	 * -1 means no status code was given.
	 */
	private int statusCode = -1;
	private int msgId = -1;
	
	
	public RunManException(Exception cause) {
        super(cause);
    }

    public RunManException(String msg) {
        super(msg);
    }
    
    public RunManException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public RunManException(String msg, Exception cause) {
        super(msg, cause);
    }
    
    public RunManException(String msg, Exception cause,int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    /**
     * Takes any Throwable, so an Error can be wrapped, which the Exception-typed overloads cannot
     * do.
     */
    public RunManException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RunManException(Throwable throwable) {
        super(throwable);
    }

    public int getStatusCode() {
        return this.statusCode;
    }
    
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    
    public RunManException(){

    }
    
    public RunManException(int statusCode){
    	this.statusCode = statusCode;
    }
}
