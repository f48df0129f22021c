/*
 * Serves three tables (t_conversation, t_config and the packet table) as content URIs under the
 * authority the shared IMClientDBHelper reports, and forwards query, insert, update and delete to
 * SQLite on the table that matchUri picks. Any URI the matcher does not know gives null or 0 and
 * never reaches the database. The static uriMatcher is filled only in onCreate, so URIs match only
 * after the provider has been created. applyBatch runs a whole list of operations in one
 * transaction; each operation calls back into this provider's own insert, update or delete.
 */
package com.pingan.core.im.client.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

public class IMClientDBProvider extends ContentProvider{
	
	private static final int NO_MATCH = -1;
	private static final int CONVERSATION = 0;
	private static final int CONFIG = 1;
	private static final int PACKET = 2;
	//用来匹配uri
	private static final UriMatcher uriMatcher = new UriMatcher(NO_MATCH);
	private IMClientDBHelper imClientDBHelper;

	@Override
	public boolean onCreate() {
		// The helper supplies both the authority used to register paths and every database handle
		// below.
		imClientDBHelper = IMClientDBHelper.getHelper(getContext());
		//向uriMatcher中添加uri及与此uri匹配的地址和常量
		uriMatcher.addURI(imClientDBHelper.getAuthority(), "t_conversation", CONVERSATION);
		uriMatcher.addURI(imClientDBHelper.getAuthority(), "t_config", CONFIG);
		uriMatcher.addURI(imClientDBHelper.getAuthority(), IMClientPacketDao.TABLE_NAME, PACKET);
		return true;
	}

	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
		// A null table means the URI matched none of the three registered paths.
		String table = matchUri(uri);
		if (TextUtils.isEmpty(table)) {
			return null;
		}
		SQLiteDatabase database = imClientDBHelper.getReadableDatabase();
		// A query with no selection arguments, or an empty first argument, gets no cursor. For
		// example, queryAll puts the user name first, so an empty user name yields null here.
		if(selectionArgs == null || TextUtils.isEmpty(selectionArgs[0])){
			return null;
		}
		return database.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
		String table = matchUri(uri);
		if (TextUtils.isEmpty(table))
			return null;
		SQLiteDatabase database = imClientDBHelper.getReadableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, so the returned Uri then ends in /-1 and is
		// still non-null.
		long id = database.insert(table, null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		String table = matchUri(uri);
		if (TextUtils.isEmpty(table))
			return 0;
		SQLiteDatabase database = imClientDBHelper.getReadableDatabase();
		return database.delete(table, selection, selectionArgs);
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
		String table = matchUri(uri);
		if (TextUtils.isEmpty(table))
			return 0;
		SQLiteDatabase database = imClientDBHelper.getReadableDatabase();
		return database.update(table, values, selection, selectionArgs);
	}

	@NonNull
	@Override
	public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		SQLiteDatabase database = imClientDBHelper.getWritableDatabase();
		// The results array is passed to each operation so that later operations can use back
		// references to earlier results by index.
		ContentProviderResult [] results = new ContentProviderResult[operations.size()];
		database.beginTransaction();
		int i=0;
		try {
			for (ContentProviderOperation operation:operations) {
				// i is both the slot for this result and the index handed to apply for back
				// references.
				results[i] = operation.apply(this, results, i);
				i++;
			}
			// Reached only if no operation threw. Otherwise endTransaction rolls back every change
			// in the batch and the exception propagates to the caller.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return results;
	}

	@Nullable
	private  String matchUri(Uri uri) {
		String table = null;
		// NO_MATCH (-1) falls through every case and leaves table null.
		switch (uriMatcher.match(uri)){
			case IMClientDBProvider.CONVERSATION:
				table = "t_conversation";
				break;
			case IMClientDBProvider.CONFIG:
				table = "t_config";
				break;
			case IMClientDBProvider.PACKET:
				table = IMClientPacketDao.TABLE_NAME;
				break;
		}
		return table;
	}
}
