package com.lorbevo.healtheye.common.network;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * DefaultHttpListener whose data type is the subclass's type argument; status 1 goes to onSuccess.
 */
public abstract class CriResponseListener<T> extends DefaultHttpListener<T> {

	public CriResponseListener(Context context) {
		super(context);
	}

	public abstract void onSuccess(T t);

	@Override
	public void onResponse(int status, String info, int pageTotal, T t) {
		onSuccess(t);
	}

	@Override
	public Type getType() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
