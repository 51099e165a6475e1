/*
 * Three public user fields turned into a map with the fixed keys uid, nickname and phone; unset
 * fields go in as null.
 */
package com.mob.analysdk.api;

import java.util.HashMap;

public class UserData {
	public String uid;
	public String nickname;
	public String phone;

	HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("nickname", nickname);
		map.put("phone", phone);
		return map;
	}
}
