/*
 * Plain holder of one like record; id_stt and trangthai are strings, so they are compared with
 * equals rather than as numbers.
 */
package com.dorraro.funfact.quotes.object;

/**
 * One row of tbuserlike_coment: id_stt is the status id followed by its loai, trangthai "1" liked and "0" unliked.
 */
public class ObjectUserLike {
	private String username;
	private String id_stt;
	private String trangthai;

	public void setUsername(String username) {
		this.username = username;
	}
	public String getId_stt() {
		return id_stt;
	}
	public void setId_stt(String id_stt) {
		this.id_stt = id_stt;
	}
	public String getTrangthai() {
		return trangthai;
	}
	public void setTrangthai(String trangthai) {
		this.trangthai = trangthai;
	}
}
