/*
 * Stores download tasks in the SQLite table download_file, one row per pair of id and type, and
 * implements DownloadStore for AsyncDownloadStore's worker. Text fields are URL-encoded on insert
 * and decoded by DownloadBean.fromCursor. State and type enums are written as the integer codes
 * that fromCursor reads back. insert replaces a row by deleting it first, and update rewrites only
 * progress, time and state. Each operation opens the database and closes it before returning, and
 * a schema version change drops the table with its saved tasks.
 */
package framework.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import framework.download.DownloadBean;
import framework.download.DownloadState;
import framework.download.DownloadType;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的sqlite存储实现类
 * */
final class DownloadDbHelper extends SQLiteOpenHelper implements DownloadStore{

	/**
	 * 构造函数
	 * */
	private  DownloadDbHelper(Context context, String name) {
		// Version 1 with the default cursor factory; raising the version triggers onUpgrade.
		super(context, name, null, 1);
	}
	
	/**
	 * 创建实例
	 * @param context 上下文环境
	 * @return 下载数据库的实例
	 * */
	public static DownloadStore create(Context context){
		// Each call builds a new helper over the same database file name.
		return new DownloadDbHelper(context.getApplicationContext(),"greenbean_new");
	}

	/**
	 * 查询所有的下载任务
	 * @return 所有下载任务的列表
	 * */
	@Override
	public List queryAll(){
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cursor=db.query("download_file", null, null, null, null, null, null);
		// move(0) is a relative move of zero, so the cursor stays before the first row and the
		// loop visits every row from the first.
		cursor.move(0);
		// The list is sized to the row count, and an empty table yields an empty list.
		List list = new ArrayList(cursor.getCount());
		while(cursor.moveToNext()){
			DownloadBean task =DownloadBean.fromCursor(cursor);
			list.add(task);
		}
		
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 创建数据库表
	 * 
	 * @param db
	 *            sqlite数据库
	 * */
	private static void createTable(SQLiteDatabase db){
		//创建download_file表
		//id为任务的id,type为任务的类型,这两个属性组成联合主键
		String sql="create table if not exists download_file (id LONG NOT NULL,"
				+"name TEXT,pkg TEXT,file_url TEXT,icon_url TEXT,save_path TEXT,"
				+"time LONG,size LONG,size_loaded LONG,state INTEGER NOT NULL,"
				+"type INTEGER NOT NULL,extra TEXT,PRIMARY KEY(id, type));";
		db.execSQL(sql);
	}
	
	/**
	 * 向表中插入新的数据项
	 * @param task 插入的下载任务
	 * */
	@Override
	public final void insert(DownloadBean task){
		
		//因为主键的唯一性,insert操作可能会失败.需要进行删除操作
		this.delete(task);
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("id", task.id);
		values.put("name", URLEncoder.encode(task.name));
		values.put("pkg", URLEncoder.encode(task.packageName));
		values.put("file_url",URLEncoder.encode(task.fileUrl)); 
		// icon_url and extra stay NULL when the field is null; fromCursor checks for that and then
		// leaves the field null.
		if(task.iconUrl!=null){
			values.put("icon_url", URLEncoder.encode(task.iconUrl));
		}
		values.put("time", task.lastModified);
		 
		values.put("size_loaded", task.currentSize);
		values.put("size", task.totalSize);
		values.put("save_path", URLEncoder.encode(task.savePath));
		if(task.extra!=null){
			values.put("extra", URLEncoder.encode(task.extra));
		}	
		
		// These codes must match DownloadBean.fromCursor; for example, Game is written as 6 and
		// read back as Game. A null type is written as 1, which reads back as Audition.
		if(task.type==DownloadType.Audition){
			values.put("type", 1);
		}else if(task.type==DownloadType.Ringtone){
			values.put("type", 2);
		}else if(task.type==DownloadType.Font){
			values.put("type", 3);
		}else if(task.type==DownloadType.Bootanim){
			values.put("type", 4);
		}else if(task.type==DownloadType.Soft){
			values.put("type", 5);
		}else if(task.type==DownloadType.Game){
			values.put("type", 6);
		}else if(task.type==DownloadType.Rom){
			values.put("type", 7);
		}else if(task.type==DownloadType.Web){
			values.put("type", 8);
		}else{
			values.put("type", 1);
		}
		
		// Waiting has no branch and, like null, is written as 1, so a waiting task reads back as
		// Error; no code here writes 5.
		if(task.state==DownloadState.Downloading){
			values.put("state", 2);
		}else if(task.state==DownloadState.Error){
			values.put("state", 1);
		}else if(task.state==DownloadState.Pause){
			values.put("state", 4);
		}else if(task.state==DownloadState.Complete){
			values.put("state", 3);
		}else{
			values.put("state", 1);
		}
		
		// The return value is ignored, so a failed insert goes unreported.
		db.insert("download_file", null, values);
		db.close();
	}
	
	/**
	 * 查询所有的完成的下载任务
	 * @return 所有完成的下载任务的列表
	 * */
	@Override
	public List queryCompleted(){
		SQLiteDatabase db=this.getReadableDatabase();
		// 3 is the code that insert and update write for Complete.
		String where="state=3";
		Cursor cursor=db.query("download_file", null, where, null, null, null, null);
		cursor.move(0);
		List list = new ArrayList(cursor.getCount());
		while(cursor.moveToNext()){
			DownloadBean task =DownloadBean.fromCursor(cursor);
			list.add(task);
		}
		
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 创建数据库表(用于onCreate回调方法)
	 * */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	/**
	 * 当数据库版本发生变化的时候(用于onUpgrade回调方法)
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all saved tasks before recreating an empty table.
		db.execSQL("drop table if exists download_file");
		createTable(db);
	}
	
	/**
	 * 删除下载任务
	 * @param task 删除的下载任务
	 * */
	@Override
	public void delete(DownloadBean task){
		if(task!=null){
			SQLiteDatabase db=this.getWritableDatabase();
			// -1 remains only for a null type. No row holds -1, since insert writes 1 to 8, so
			// nothing is deleted in that case.
			int type=-1;
			if(task.type==DownloadType.Audition){
				type=1;
			}else if(task.type==DownloadType.Ringtone){
				type=2;
			}else if(task.type==DownloadType.Font){
				type=3;
			}else if(task.type==DownloadType.Bootanim){
				type=4;
			}else if(task.type==DownloadType.Soft){
				type=5;
			}else if(task.type==DownloadType.Game){
				type=6;
			}else if(task.type==DownloadType.Rom){
				type=7;
			}else if(task.type==DownloadType.Web){
				type=8;
			}
			// Matches by the composite key, with id and type bound as string arguments.
			db.delete("download_file", "id=? AND type=?", new String[]{String.valueOf(task.id),String.valueOf(type)});			
			db.close();
		}
	}
	
	/**
	 * 更新下载任务(仅仅更新进度和下载状态);
	 * 若没有该任务项就什么都不会发生
	 * @param task 更新的下载任务
	 * */
	@Override
	public void update(DownloadBean task){
		SQLiteDatabase db=this.getWritableDatabase();
		int type=-1;
		if(task.type==DownloadType.Audition){
			type=1;
		}else if(task.type==DownloadType.Ringtone){
			type=2;
		}else if(task.type==DownloadType.Font){
			type=3;
		}else if(task.type==DownloadType.Bootanim){
			type=4;
		}else if(task.type==DownloadType.Soft){
			type=5;
		}else if(task.type==DownloadType.Game){
			type=6;
		}else if(task.type==DownloadType.Rom){
			type=7;
		}else if(task.type==DownloadType.Web){
			type=8;
		}

		// Only time, sizes and state are written; name, URLs, save path and extra keep their
		// stored values.
		ContentValues values=new ContentValues();
		values.put("time", task.lastModified);
		values.put("size_loaded", task.currentSize);
		values.put("size", task.totalSize);
		
		// Uses the same state codes as insert, so Waiting is again written as 1.
		if(task.state==DownloadState.Downloading){
			values.put("state", 2);
		}else if(task.state==DownloadState.Error){
			values.put("state", 1);
		}else if(task.state==DownloadState.Pause){
			values.put("state", 4);
		}else if(task.state==DownloadState.Complete){
			values.put("state", 3);
		}else{
			values.put("state", 1);
		}
		
		db.update("download_file", values, "id=? AND type=?", new String[]{String.valueOf(task.id),String.valueOf(type)});
		db.close();
	}
	
}
