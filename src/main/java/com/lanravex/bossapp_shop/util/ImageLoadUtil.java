/*
 * Loads images from a URL, a file or a resource into an ImageView through Glide, using one
 * fallback image as both the placeholder and the error image. Instances come from the builder
 * methods. Every constructor takes the context from DDsingle, so getWith picks that context first
 * and reaches the stored Activity or Fragment only if the context is null. Each load builds its
 * request options afresh and catches any exception, logging it instead of passing it to the
 * caller.
 */
package com.lanravex.bossapp_shop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.config.DDsingle;

import java.io.File;

public class ImageLoadUtil {
    private Context mContext;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * 占位图- logo
     */
    public final static  int FALL_IMAGE = R.drawable.logo;

    /**
     * Each builder call returns a new instance. This one stores neither an Activity nor a
     * Fragment.
     */
    public static ImageLoadUtil builder(){
        return new ImageLoadUtil();
    }

    public static ImageLoadUtil builder(Activity activity){
        return new ImageLoadUtil(activity);
    }
    public static ImageLoadUtil builder(Fragment fragment){
        return new ImageLoadUtil(fragment);
    }

    public ImageLoadUtil() {
        mContext = DDsingle.getInstance().getContext();
    }

    public ImageLoadUtil(Activity activity) {
        this.mActivity = activity;
        mContext = DDsingle.getInstance().getContext();
    }

    public ImageLoadUtil(Fragment fragment) {
        this.mFragment = fragment;
        mContext = DDsingle.getInstance().getContext();
    }

    public void loadNetImage(String url,ImageView imageView){
        this.loadNetImage(url,imageView,FALL_IMAGE);
    }
    public void loadNetImage(String url,ImageView imageView,int fall_image){
       try {
           getWith().load(url).apply(getRequestOptions(fall_image)).into(imageView);
       }catch (Exception e){
            LogUtil.d("loadNetImage : "+e.toString()+"          "+DDsingle.getInstance().getContext());
       }
    }
    public void loadNetImage(String url,ImageView imageView,Drawable fall_image){
        try {
            getWith().load(url).apply(getRequestOptions(fall_image)).into(imageView);
        }catch (Exception e){
            LogUtil.d("loadNetImage : "+e.toString()+"      "+DDsingle.getInstance().getContext());
        }
    }

    public void loadFileImage(File file, ImageView imageView){
        this.loadFileImage(file,imageView,FALL_IMAGE);
    }
    public void loadFileImage(File file, ImageView imageView,int fall_image){
       try{
           getWith().load(file).apply(getRequestOptions(fall_image)).into(imageView);
       }catch (Exception e){
           LogUtil.d("loadFileImage: "+e.toString());
       }
    }

    @Nullable
    private RequestManager getWith() {
        RequestManager requestManager=null;

        // mContext is set by every constructor, so this branch is the one normally taken. The
        // Activity and Fragment branches run only if DDsingle returned null.
        if(mContext!=null){
            requestManager= Glide.with(mContext);
        }else if(mActivity!=null){
            requestManager=Glide.with(mActivity);
        }else if(mFragment!=null){
            requestManager=Glide.with(mFragment);
        }
        // This is null when all three are null. The NullPointerException then raised by the
        // caller's load is caught and logged there.
        return requestManager;
    }

    public void loadResourceImage(int resource_id, ImageView imageView){
        this.loadResourceImage(resource_id,imageView,FALL_IMAGE);
    }
    public void loadResourceImage(int resource_id, ImageView imageView,int fall_image){
       try{
           getWith().load(resource_id).apply(getRequestOptions(fall_image)).into(imageView);
       }catch (Exception e){
           LogUtil.d("loadResourceImage  :"+e.toString());
       }
    }

    /**
     * The fallback drawable is read from mContext's resources. Later calls to the same option
     * replace earlier ones: centerCrop replaces fitCenter, and RESOURCE, the last disk cache
     * strategy, is the one in effect. So only the transformed image is cached on disk, and memory
     * caching is skipped.
     */
    public RequestOptions getRequestOptions(int fall_image) {
        RequestOptions requestOptions=new RequestOptions()
                .placeholder(mContext.getResources().getDrawable(fall_image))
                .error(mContext.getResources().getDrawable(fall_image))
                .fitCenter()
                .centerCrop()
                .skipMemoryCache(true)//不做内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全部
                .diskCacheStrategy(DiskCacheStrategy.NONE)//完全禁用磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA)//缓存数据
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//缓存
        return requestOptions;
    }

    /**
     * These are the same options as the int overload, with the given drawable used directly as the
     * placeholder and the error image.
     */
    public RequestOptions getRequestOptions(Drawable fall_image) {
        RequestOptions requestOptions=new RequestOptions()
                .placeholder(fall_image)
                .error(fall_image)
                .fitCenter()
                .centerCrop()
                .skipMemoryCache(true)//不做内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全部
                .diskCacheStrategy(DiskCacheStrategy.NONE)//完全禁用磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.DATA)//缓存数据
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//缓存
        return requestOptions;
    }
}
