/*
 * Keeps a local table of collected posts keyed by topicId, with two flags per row: isDeleted marks
 * a cancelled collection kept as a tombstone, and isUploaded marks whether the server already has
 * the row's current state. User actions (collect, cancelCollect) reset isUploaded to 0 so
 * getUploadCollections picks the row up, while server-side paths (syncCollect, serverCollect,
 * markUploaded, setAllUploaded) set it to 1. delete and deleteOverdue remove a row only when its
 * flags match a given state. Every per-topic lookup goes through getFirstByQuery, so only the
 * first row matching a topicId is read or changed.
 */
package com.kakao.club.dao;

import com.kakao.club.vo.Collection;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.telnono.main.baseplatform.dao.DBHelperUtils;

import java.util.List;

public class CollectionManager
{
	/**
	 * Upsert by topicId: with no stored row the passed object is saved with fresh flags and time;
	 * otherwise only the stored row's flags and time are reset, and the argument's other fields
	 * are ignored.
	 */
	public static void collect(Collection collection)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", collection.getTopicId());
		Collection c = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		
		if(c == null)
		{
			collection.setUploaded(0);
			collection.setDeleted(0);
			collection.setTime(String.valueOf(System.currentTimeMillis()));
			DBHelperUtils.getInstance().save(collection);
		}
		else
		{
			c.setUploaded(0);
			c.setDeleted(0);
			c.setTime(String.valueOf(System.currentTimeMillis()));
			DBHelperUtils.getInstance().update(c);
		}
	}
	
	/**
	 * Soft delete with the same upsert shape as collect: the row stays as a tombstone (isDeleted
	 * 1, isUploaded 0) until the cancel reaches the server, and getAllCollection hides it. With no
	 * stored row, the passed object itself is saved as a tombstone.
	 */
	public static void cancelCollect(Collection collection)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", collection.getTopicId());
		Collection c = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		if(c == null)
		{
			collection.setUploaded(0);
			collection.setDeleted(1);
			collection.setTime(String.valueOf(System.currentTimeMillis()));
			DBHelperUtils.getInstance().save(collection);
		}
		else
		{
			c.setUploaded(0);
			c.setDeleted(1);
			c.setTime(String.valueOf(System.currentTimeMillis()));
			DBHelperUtils.getInstance().update(c);
		}
	}

	public static List<Collection> getAllCollection()
	{
		// Only non-cancelled rows, sorted on the time column descending (xUtils reads true as
		// descending). time is stored as text, so the sort is by string.
		Selector where = Selector.from(Collection.class).where("isDeleted", "=", 0).orderBy("time", true);
		return DBHelperUtils.getInstance().getAll(where);
	}

	public static Collection getCollection(String topicId, boolean isOnlyAvailable)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", topicId);
		// When false, a tombstoned row can be returned too.
		if(isOnlyAvailable)
		{
			builder.and("isDeleted", "=", 0);
		}

		return DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
	}

	public static void clear()
	{
		DBHelperUtils.getInstance().deleteAll(Collection.class);
	}

	public static void serverCollect(String topicId)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", topicId).and("isDeleted", "=", 0);
		Collection collection = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		// Only an active row is confirmed; a tombstone keeps isUploaded 0 so its pending cancel is
		// not lost.
		if(collection != null)
		{
			collection.setUploaded(1);
			collection.setTime(String.valueOf(System.currentTimeMillis()));
			DBHelperUtils.getInstance().update(collection);
		}
	}

	public static void delete(String topicId)
	{
		// Removes the row only if it is a tombstone; an active row for the same topic is left
		// alone.
		WhereBuilder builder = WhereBuilder.b("topicId", "=", topicId).and("isDeleted", "=", 1);
		Collection collection = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		if(collection != null)
		{
			DBHelperUtils.getInstance().delete(collection);
		}
	}

	/**
	 * 删除前一次同步的已经上传的数据
	 */
	public static void deleteOverdue(String topicId)
	{
		// Only an active row already confirmed by the server is removed; rows with pending local
		// changes (isUploaded 0) and tombstones survive.
		WhereBuilder builder = WhereBuilder.b("topicId", "=", topicId).and("isDeleted", "=", 0).and("isUploaded", "=", 1);
		Collection collection = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		if(collection != null)
		{
			DBHelperUtils.getInstance().delete(collection);
		}
	}

	/**
	 * Merges one server record. A topic not stored yet is saved as given (the caller marks it
	 * uploaded). For a stored row, only isUploaded changes and its other fields are not refreshed
	 * from the record.
	 */
	public static void syncCollect(Collection collection)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", collection.getTopicId());
		Collection c = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		
		if(c == null)
		{
			DBHelperUtils.getInstance().save(collection);
		}
		else
		{
			//本地已取消的收藏仍需上传
			if(c.isDeleted().intValue() != 0)
			{
				// A local tombstone stays pending, so the next batch upload still sends its
				// cancel.
				c.setUploaded(0);
			}
			else
			{
				// The server already lists this collection, so nothing is left to send.
				c.setUploaded(1);
			}
			DBHelperUtils.getInstance().update(c);
		}
	}

	public static void markUploaded(String topicId, int isUploaded)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", topicId);
		Collection collection = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		if(collection != null)
		{
			// Sets the flag on the first row for the topic whatever its state; does nothing if no
			// row exists.
			collection.setUploaded(isUploaded);
			DBHelperUtils.getInstance().update(collection);
		}
	}
	
	public static void markDeleted(String topicId, int isDeleted)
	{
		WhereBuilder builder = WhereBuilder.b("topicId", "=", topicId);
		Collection collection = DBHelperUtils.getInstance().getFirstByQuery(Collection.class, builder);
		if(collection != null)
		{
			collection.setDeleted(isDeleted);
			DBHelperUtils.getInstance().update(collection);
		}
	}

	public static List<Collection> getUploadCollections()
	{
		// Pending rows of both kinds, active and tombstoned; the caller reads isDeleted to tell
		// collect from cancel.
		WhereBuilder builder = WhereBuilder.b("isUploaded", "=", 0);
		return DBHelperUtils.getInstance().getAll(Collection.class, builder);
	}

	public static void setAllUploaded()
	{
		Collection c = new Collection();
		c.setUploaded(1);
		WhereBuilder builder = WhereBuilder.b("isUploaded", "=", 0);
		// The blank entity only carries isUploaded=1, and naming that single column limits the
		// UPDATE to it for every row still at 0, so no other column is overwritten with the blank
		// object's empty values.
		DBHelperUtils.getInstance().update(c, builder, "isUploaded");
	}
}
