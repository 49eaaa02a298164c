/*
 * Wraps an in-memory CookieStore from CookieManager and mirrors every add and removal into the
 * SharedPreferences file "cookies". The constructor loads those saved cookies back into memory, so
 * they survive a restart. Each entry is keyed by host, domain, path and name, and its value holds
 * five newline-separated fields.
 */
package com.syberix.shop.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * 持久化的Cookie，保存在SharedPreferences里，重启应用后依然有效
 */
public class PersistentCookieStore implements CookieStore {
	private final CookieStore store = new CookieManager().getCookieStore();
	private final SharedPreferences sp;

	public PersistentCookieStore(Context context) {
		sp = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		// Each entry holds the uri, name, value, domain and path, one per line.
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			// The -1 limit keeps trailing empty fields. For a cookie with no domain and no path,
			// the stored text ends in two newlines and still splits into five parts; without the
			// limit it would give three, and s[3] would fail.
			String[] s = ((String) entry.getValue()).split("\n", -1);
			HttpCookie cookie = new HttpCookie(s[1], s[2]);
			if (!s[3].equals("")) {
				cookie.setDomain(s[3]);
			}
			if (!s[4].equals("")) {
				cookie.setPath(s[4]);
			}
			store.add(URI.create(s[0]), cookie);
		}
	}

	private String key(URI uri, HttpCookie cookie) {
		// Same-named cookies under one host but different paths get separate keys. A second add
		// with the same four parts overwrites the saved entry.
		return uri.getHost() + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		// commit writes synchronously, so the preferences file is already updated when add
		// returns.
		sp.edit().putString(key(uri, cookie), uri + "\n" + cookie.getName() + "\n" + cookie.getValue() + "\n"
				+ (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\n"
				+ (cookie.getPath() == null ? "" : cookie.getPath())).commit();
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		// The saved entry is dropped first, then the in-memory cookie; the return value reflects
		// only the in-memory removal.
		sp.edit().remove(key(uri, cookie)).commit();
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		sp.edit().clear().commit();
		return store.removeAll();
	}
}
