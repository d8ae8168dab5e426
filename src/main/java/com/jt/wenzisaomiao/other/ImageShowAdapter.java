/*
 * Shows images from a list of path or URI strings in a RecyclerView, loading each with Glide, plus
 * one trailing slot with a cleared image while fewer than image_num are held. AddDatas appends
 * paths and redraws the whole list.
 */
package com.jt.wenzisaomiao.other;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jt.wenzisaomiao.R;

import java.util.ArrayList;
import java.util.List;

public class ImageShowAdapter extends RecyclerView.Adapter<ImageShowAdapter.MyViewHolder> 
{
	/**
	 * Replaced by an empty list when null is passed, so size calls below never see null.
	 */
	private List<String> datas;
	private int image_num;
	private Context context;
	public ImageShowAdapter(Context context,int image_num,List<String> datas)
	{
		this.image_num = image_num;
		this.datas = datas;
		this.context = context;
		if(datas == null)
		{
			this.datas = new ArrayList<String>();
		}
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) 
	{
		View view = LayoutInflater.from(context).inflate(R.layout.su_item_image_choose_layout,null);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) 
	{
		holder.iv_del.setVisibility(View.GONE);
		
		// Only the extra slot reaches here, since getItemCount adds at most one past the list.
		if(position >= datas.size())
		{
			// 加号: a recycled holder may still show a picture
			holder.iv_del.setVisibility(View.GONE);
			Glide.with(context).clear(holder.imageView);
		}else
		{
			try
			{
				// 转成Uri
				Glide.with(context).load(Uri.parse(datas.get(position))).into(holder.imageView);
			}catch(Exception e)
			{
				// Falls back to loading the raw string if parsing or loading it as a Uri throws.
				Glide.with(context).load(datas.get(position)).into(holder.imageView);
			}
		}
	}

	@Override
	public int getItemCount() 
	{
		// E.g. image_num 9 with 3 paths gives 4 items; 9 or more paths gives exactly that many, no
		// extra slot.
		if(datas.size() < image_num)
		{
			return datas.size()+1;
		}else
		{
			return datas.size();
		}
	}
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView imageView;
		private ImageView iv_del;
		
		public MyViewHolder(View view)
		{
			super(view);
			imageView = view.findViewById(R.id.iv);
			iv_del = view.findViewById(R.id.iv_del);
		}
	}
	public void AddDatas(List<String> addData)
	{
		if(addData != null)
		{
			datas.addAll(addData);
			notifyDataSetChanged();
		}
	}
}
