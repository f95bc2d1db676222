/*
 * Process-wide uncaught-exception handler. init saves the current default handler and installs
 * this singleton in its place. On a crash the stack trace is printed; because handleException
 * returns true, the saved handler is not called and the process exits with status 10.
 */
package com.synerel.sdk.base.crash;

import android.content.Context;

/**捕捉全局未处理的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private Context context;
	
	private CrashHandler(){
	}
	
	public static CrashHandler getInstance(){
		return instance;
	}
	
	public void init(Context context){
    	this.context = context;
    	// Read before replacing it, so the previous default handler is kept here.
    	defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
         //设置该CrashHandler为程序的默认处理器  
         Thread.setDefaultUncaughtExceptionHandler(this);  
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//有没有系统自己的未捕获异常处理器?
		if(!handleException(ex) && defaultHandler != null){
			//交给系统自己的处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}else{
			// Reached on every crash, since handleException returns true.
			System.exit(10);
		}
		
		System.out.println("uncaughtException");
	}
	
	/** 自定义错误处理,打印异常堆栈
     * @param ex 
     * @return 始终返回true
     */  
    private boolean handleException(Throwable ex) {
    	if(ex != null){
    		ex.printStackTrace();
    	}
    	return true;
    }
}
