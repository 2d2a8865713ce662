/*
 * Holds one app-wide DoSomenThing implementation, loaded by class name through reflection when
 * this class is first initialized.
 */
package com.ixnevex.assembly.app;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;

/**
 * 此类用来写app中想要实现的逻辑，
 * app更多的样式 交给不同的样式工程实现
 */
public final class AppDoSomething {
	
	public static DoSomenThing doSomething;
	static{
		try {
			String className = "com.ixnevex.appfactory.dexapplication.AppDoSomethingImpl";
			// newInstance needs a public no-argument constructor. On any failure the exception is
			// printed and doSomething stays null.
			doSomething = AppDoSomething.class.getClassLoader()
					.loadClass(className)
					.asSubclass(DoSomenThing.class).newInstance();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    private AppDoSomething(){}

    
    public interface DoSomenThing{
    	 public void init(Application application);
    	 public void onTerminate();
         public void onConfigurationChanged(Configuration newConfig);
         public Application getApp();
         //设置字体
         public Typeface getFontFace();
         //特定客户端标题的特殊字体
         public Typeface getJianxiTitleFont();
    }
    
}
