package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqQqUrl extends RequestObject {

	public RqQqUrl() {
		super("/v2.0/sys/qq_url/get");
	}
}
