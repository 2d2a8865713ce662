/*
 * Drives status bar appearance from the server app config, falling back to theme attributes or the
 * superclass when that config is null. onCreate calls setBarTextColor after the superclass setup,
 * which asks getBarTextColorIsDefault and, when the result is true, selects a light-mode strategy
 * from the SDK version and device model and applies it through BarHelper. getStatusBarColor
 * supplies the bar background color, preferring the server bar color, then the theme's
 * statusbar_bgcolor attribute, then 0.
 */
package com.ixnevex.model.activity;

import android.content.res.TypedArray;
import android.os.Bundle;

import com.ixnevex.model.R;
import com.ixnevex.model.barhelper.BarHelper;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Locale;

public abstract class FragmentActivity4ChangeTheme extends FragmentActivityCustomSystemBar{

    /*背景颜色与状态栏颜色 以及 状态栏字体颜色  优先取服务端返回的字段，否则取主题配置*/

    protected int main_bgcolor=0;//主题色
    /**
     * Cached status bar color; written only when getStatusBarColor reads it from the server
     * config.
     */
    protected int statusbar_bgcolor=0;//状态栏的颜色


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextColor();

    }

    @Override
    public boolean getBarTextColorIsDefault() {
        // With a server config present, the result is true only when its text_bar_color is 1;
        // otherwise the superclass decides.
        boolean isDefault=true;
        if(AppFactoryGlobalConfig.getAppServerConfigInfo(this)!=null){
            int statusbar_txcolor= AppFactoryGlobalConfig.getAppServerConfigInfo(this).getText_bar_color();
            isDefault=statusbar_txcolor==1;
        }
        else{
            isDefault=super.getBarTextColorIsDefault();
        }
        return isDefault;
    }

    /**
     * return status bar color
     *
     * @return color value
     */
    @Override
    public int getStatusBarColor() {


        if(AppFactoryGlobalConfig.getAppServerConfigInfo(this)!=null){
            statusbar_bgcolor= AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_color();
            return statusbar_bgcolor;
        }


        // Theme fallback reads the statusbar_bgcolor attribute, using 0 when it is unset, and
        // recycles the TypedArray before returning.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
                R.attr.statusbar_bgcolor
        });

        if (typedArray != null) {
            int color = typedArray.getColor(0, 0);
            typedArray.recycle();
            return color;
        }

        return 0;

    }

    /**
     * return the color of Main section.
     */
    public int getMainColor() {


        return main_bgcolor;
    }



    /**
     * 是否可以兼容设置进行设置
     **/
    protected final void setBarTextColor(){

        boolean isdefault=getBarTextColorIsDefault();

        // Strategy order matters: an SDK above 18 with "MI" in the upper-cased model wins first,
        // e.g. model "Redmi Note" on SDK 26 becomes "REDMI NOTE" and gets type 1, ahead of the SDK
        // 23 check; type 0 means no matching device, and no call is made.
        if(isdefault){
            /*============过滤不需要改变状态栏字体颜色的手机==============*/
            int type= 0;
            /*MIUI 系统版本大于4.4 只有4.4或以上版本支持这种上述变色的方案*/

            if(BarHelper.getAndroidSDKVersion()>18&&(BarHelper.getAndroidModel().toUpperCase(Locale.getDefault()).contains("MI")||BarHelper.getAndroidModel().toUpperCase(Locale.getDefault()).contains("MIUI"))){
                type= 1;
                BarHelper.statusBarLightMode(this, 1);
            }/*处理魅族手机*/
            else if(BarHelper.getAndroidModel().toUpperCase(Locale.getDefault()).contains("FIYME")){
                type= 2;
            }/*6.0以上处理*/
            else if(BarHelper.getAndroidSDKVersion()>=23){
                type= 3;
            }

            if(type!= 0){
                BarHelper.statusBarLightMode(this, type);
            }
    }

    }

    @Override
    public void finish() {
        super.finish();
    }

}
