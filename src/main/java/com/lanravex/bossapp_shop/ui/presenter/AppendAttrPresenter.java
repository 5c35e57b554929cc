/*
 * Saves product attributes and deletes attributes or single attribute values. saveAttr records the
 * mode, builds a JSON name object and a JSON value array, and sends both with the required and
 * multiple flags. Replies whose isSuccess is false go to the same view error callback as network
 * failures, with code 2. On success, delAttr and delSonAttr hand the deleted object back to the
 * view.
 */
package com.lanravex.bossapp_shop.ui.presenter;

import com.lanravex.bossapp_shop.base.RxPresenter;
import com.lanravex.bossapp_shop.entity.AddedAttr;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.entity.ResponseA;
import com.lanravex.bossapp_shop.entity.SaveAttrs;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.http.GsonAdapter;
import com.lanravex.bossapp_shop.http.HttpRequest;
import com.lanravex.bossapp_shop.other.HttpSubscriber;
import com.lanravex.bossapp_shop.ui.view.IAppendAttrView;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppendAttrPresenter extends RxPresenter<IAppendAttrView> {
	/**
	 * Mode from the latest saveAttr call; getName reads it to decide whether to include the
	 * attribute id.
	 */
	private int mode;

	public AppendAttrPresenter(IAppendAttrView iAppendAttrView) {
		super (iAppendAttrView);
	}

	/**
	 * @param mode 0 添加 1 修改
	 */
	public void saveAttr(final AddedAttr addedAttr, int mode) {
		LogUtil.d ("保存属性.....-1");
		// Has to be assigned before getName runs, since getName reads this field rather than a
		// parameter.
		this.mode = mode;
		String name = getName (addedAttr);
		String value = getValue (addedAttr);
		addSubscribe (HttpRequest
				.getInstance ()
				.saveAttrs (name, 0, value, addedAttr.required,
						addedAttr.multiple)
				.compose (RxUtil.rxSchedulerHelper (300))
				.subscribe (new HttpSubscriber<SaveAttrs> () {
					@Override
					protected void onError (ApiHttpException mHttpException) {
						view.saveError (mHttpException);
					}

					@Override
					public void onNext (SaveAttrs mSaveAttrs) {
						if (mSaveAttrs.isSuccess ())
							view.saveSuccess (mSaveAttrs);
						else
							onError (new ApiHttpException (mSaveAttrs.message, 2));
					}
				}));
	}

	/**
	 * Each value becomes an object with id, value and status 1. For example, id "5" with name
	 * "Large" gives [{"id":"5","value":"Large","status":1}]. A null sonAttrs list throws
	 * NullPointerException in the loop.
	 */
	private String getValue (AddedAttr addedAttr) {
		List<Temp> temps = new ArrayList<> ();
		for (AddedAttr.SonAttr sAttrEntity : addedAttr.sonAttrs) {
			temps.add (new Temp (sAttrEntity.id, sAttrEntity.sonAttrName, 1));
		}
		return GsonAdapter.buildGson ().toJson (temps);
	}

	/**
	 * Gives a JSON object holding the attribute name and status 1, plus the attribute id when mode
	 * is 1, so edits target an existing attribute.
	 */
	private String getName (AddedAttr addedAttr) {
		Map<String, Object> map = new HashMap<> ();
		map.put ("name", addedAttr.attrName);
		map.put ("status", 1);
		if (mode == 1) map.put ("id", addedAttr.attrId);
		return new JSONObject (map).toString ();
	}

	public void delAttr (final AttrList.DataEntity sAttrEntity) {
		addSubscribe (HttpRequest
				.getInstance ()
				.delProductAttr (sAttrEntity.id)
				.compose (RxUtil.rxSchedulerHelper (300))
				.subscribe (new HttpSubscriber<ResponseA> () {
					@Override
					protected void onError (ApiHttpException mHttpException) {
						view.delError (mHttpException);
					}

					@Override
					public void onNext (ResponseA mResponseA) {
						if (mResponseA.isSuccess ())
							view.delSuccess (mResponseA.message, sAttrEntity);
						else
							onError (new ApiHttpException (mResponseA.message, 2));
					}
				}));
	}

	/**
	 * The value id is stored as a String and parsed here, so a non-numeric id throws
	 * NumberFormatException before any request is made.
	 */
	public void delSonAttr (final AddedAttr.SonAttr sonAttr) {
		addSubscribe (HttpRequest
				.getInstance ()
				.delProductSonAttr (Integer.parseInt (sonAttr.id))
				.compose (RxUtil.rxSchedulerHelper ())
				.subscribe (new HttpSubscriber<ResponseA> () {
					@Override
					protected void onError (ApiHttpException mHttpException) {
						view.delSonAttrError (mHttpException);
					}

					@Override
					public void onNext (ResponseA mResponseA) {
						if (mResponseA.isSuccess ())
							view.delSonAttrSuccess (mResponseA.message, sonAttr);
						else
							onError (new ApiHttpException (mResponseA.message, 2));
					}
				}));
	}

	/**
	 * Gson-serialized element of the value array that saveAttr sends.
	 */
	class Temp {
		public String id;
		public String value;
		public int status = 1;

		public Temp (String id, String value, int status) {
			this.id = id;
			this.value = value;
			this.status = status;
		}
	}

	@Override
	public void loadDataFromServer () {

	}
}
