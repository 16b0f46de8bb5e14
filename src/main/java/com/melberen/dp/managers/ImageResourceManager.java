/*
 * Decodes drawable resources into Bitmaps and keeps them in one shared string-keyed map, so each
 * image is decoded once and then reused. Destination and pipe images are scaled on the first
 * request, and their keys leave size out, so later callers get that first size. getCachedImage
 * lets the caller choose the key. getInstance(Context) must set the context before any decode, and
 * emptyCache recycles every stored bitmap and empties the map.
 */
package com.melberen.dp.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melberen.dp.game.logic.PipePath;
import com.melberen.plumberland.R;

import java.util.HashMap;
import java.util.Iterator;

public class ImageResourceManager {
	
	private Context context;
	private HashMap<String,Bitmap> hm;
	private BitmapFactory.Options opt;
	public static final String DEST_PREFIX_KEY="dest";
	public static final String BGR_PREFIX_KEY="bgr";
	public static final String PIPE_PREFIX_KEY="pipe";
	public static final String PIPELOCK_PREFIX_KEY="pipelock";
	/**
	 * Indexed by PipePath.TYPES ordinal, so the order here must follow the declaration order of
	 * that enum's constants.
	 */
	private final int[] pipepaths={R.drawable.tpipe,R.drawable.doublebendpipe_u,R.drawable.doublebendpipe_l,R.drawable.bendpipe,R.drawable.linearpipe,R.drawable.crossoverpipe_h,R.drawable.crossoverpipe_v,R.drawable.crosspipe};
	
	private ImageResourceManager(){
		hm=new HashMap<String,Bitmap>();
	}
	
	public Bitmap getDestinationImage(int dWidth,int dHeight,int color,int frame,int[][] destIds,int status){
		Bitmap image=null;
		
		// Key includes status, colour and frame but not size.
		if(hm.containsKey(DEST_PREFIX_KEY+"_"+status+"_"+color+"_"+frame))
			return hm.get(DEST_PREFIX_KEY+"_"+status+"_"+color+"_"+frame);

		if(opt==null){
			opt=new BitmapFactory.Options();
			opt.inPurgeable=true;
			// One Options object, with a 16 KB scratch buffer for decoding, is built on the first
			// decode by any method and reused by every later one.
			opt.inTempStorage = new byte[16 * 1024];
		}
		
		// destIds is indexed by colour first, then by frame.
		Bitmap src=BitmapFactory.decodeResource(context.getResources(),destIds[color][frame],opt);
		
		if(src!=null){
			image=Bitmap.createScaledBitmap(src,dWidth,dHeight,true);
			
			// createScaledBitmap can return the source itself when the size already matches;
			// recycling it then would free the very bitmap being cached and returned.
			if(src!=image)
				src.recycle();

			// For example, status 1, colour 2 and frame 0 are stored under "dest_1_2_0", the same
			// key checked on entry.
			hm.put(DEST_PREFIX_KEY+"_"+status+"_"+color+"_"+frame,image);
		}

		// Null when decoding fails; nothing is cached then, so the next call tries again.
		return image;
	}
	
	public Bitmap getPipePathImage(int dWidth,int dHeight,PipePath.TYPES type){
		Bitmap image=null;

		if(hm.containsKey(PIPE_PREFIX_KEY+type))
			return hm.get(PIPE_PREFIX_KEY+type);

		if(opt==null){
			opt=new BitmapFactory.Options();
			opt.inPurgeable=true;
			opt.inTempStorage = new byte[16 * 1024];
		}

		Bitmap src=BitmapFactory.decodeResource(context.getResources(),pipepaths[type.ordinal()],opt);

		if(src!=null){
			image=Bitmap.createScaledBitmap(src,dWidth,dHeight,true);

			if(src!=image)
				src.recycle();

			hm.put(PIPE_PREFIX_KEY+type,image);
		}
		
		return image;
	}
	
	/**
	 * Returns the image at its decoded size under the caller's key. If the key is already present,
	 * id is ignored, so one key must stand for one resource; all methods here share a single map.
	 */
	public Bitmap getCachedImage(int id,String imgName){
		Bitmap image=null;
		
		if(hm.containsKey(imgName))
			return hm.get(imgName);

		if(opt==null){
			opt=new BitmapFactory.Options();
			opt.inPurgeable=true;
			opt.inTempStorage = new byte[16 * 1024];
		}

		image=BitmapFactory.decodeResource(context.getResources(), id,opt);
		
		if(image!=null){
			hm.put(imgName,image);
		}

		return image;
	}

	/**
	 * Scaled to w by h only on the first call for this key; later calls return that first size
	 * whatever w and h are.
	 */
	public Bitmap getCachedImage(int id,String imgName,int w,int h){
		Bitmap image=null;
		
		if(hm.containsKey(imgName)) {
			return hm.get(imgName);
		}

		if(opt==null){
			opt=new BitmapFactory.Options();
			opt.inPurgeable=true;
			opt.inTempStorage = new byte[16 * 1024];
		}

		Bitmap src=BitmapFactory.decodeResource(context.getResources(), id,opt);
		
		if(src!=null){
			image=Bitmap.createScaledBitmap(src,w,h,true);
			
			if(src!=image)
				src.recycle();

			hm.put(imgName,image);
		}

		return image;
	}

	
	/**
	 * Bitmaps handed out earlier are recycled here and must not be drawn afterwards; the next
	 * request for any key decodes again.
	 */
	public void emptyCache(){
		Iterator<Bitmap> iter=hm.values().iterator();
		Bitmap b;
		
		while(iter.hasNext()){
			b=iter.next();
			
			if(b!=null){
				b.recycle();
			}
		}
		
		hm.clear();
		//call the GC
		System.gc();
	}
	
	/**
	 * Carica l'istanza del manager precedentemente creata e inizializzata
	 */
	public static ImageResourceManager getInstance(){
		return ImageResourceManagerHolder.INSTANCE;
	}
	
	/**
	 * Crea o ritorna un'istanza esistente dell'ImageResourceManager
	 */
	public static ImageResourceManager getInstance(Context context){
		// Overwrites the stored context on each call; the no-argument getInstance returns this
		// same object with whatever context was set last.
		ImageResourceManager im=ImageResourceManagerHolder.INSTANCE;
		im.context=context;
		return im;
	}
	
	/**
	 * Contenitore dell'istanza del Singleton
	 */
	private static class ImageResourceManagerHolder{
		/**
		 * Created when the holder class is first loaded, which happens on the first getInstance
		 * call.
		 */
		private static final ImageResourceManager INSTANCE=new ImageResourceManager();
	}
}
