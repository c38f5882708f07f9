/*
 * Lists color strings in #RRGGBB or #AARRGGBB form; #33f8780a, for example, is #f8780a at alpha
 * 0x33, about 20% opaque.
 */
package com.dorraro.funfact.quotes.object;

public class VarColor {
	public static String []coLor={
		"#33EEDD",
		"#00000000",
		"#000000",
		"#cc0000",
		"#fb940b",
		"#ffff00",
		"#00cc00",
		"#03c0c6",
		"#0000ff",
		"#762ca7",
		"#ff98bf",
		"#ffffff",
		"#ebebeb",
		"#00FF00",
		"#885418",
		"#ff03f0",
		"#33f9e9f8",
		"#f8780a",
		"#33f8780a",
	};
}
