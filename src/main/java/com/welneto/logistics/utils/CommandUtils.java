package com.welneto.logistics.utils;

import android.text.TextUtils;

import com.welneto.logistics.ComicsApplication;

import java.net.URI;
import java.util.HashMap;

/**
 * 通用命令解析类
 */

public class CommandUtils {
	public static class CommandModel {
		public String path;
		public HashMap<String,String> queryMap;
	};//command命令格式  kuman://

	private static CommandModel parseCommand(String command) {
		CommandModel command_model = new CommandModel();
		command_model.queryMap = new HashMap<String,String>();
		URI command_uri;
		try {
			command_uri = new URI(command);
			command_model.path = command_uri.getPath();
			String query = command_uri.getQuery();
			if(query != null && query.length() > 0) {
				String []querys = query.split("&");
				for (String querystr : querys) {
					String []querystrs = querystr.split("=");
					if(querystrs != null && querystrs.length == 2) {
						String value = querystrs[1];
						command_model.queryMap.put(querystrs[0],value);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return command_model;
	}

	private static void executeCommand(CommandModel command_model) {
		// Paths are compared exactly, including the leading slash; a null or unlisted path matches
		// no branch.
		if(command_model.path != null && command_model.path.equals("/show_comic")) {
			String comic_id = command_model.queryMap.get("comic_id");
			String default_source_id = command_model.queryMap.get("default_source_id");
		}
		else if(command_model.path != null && command_model.path.equals("/search_comic")) {
			String comic_name = command_model.queryMap.get("comic_name");
		}
		else if(command_model.path != null && command_model.path.equals("/show_comic_list")) {
			String comic_list_id = command_model.queryMap.get("comic_list_id");
		}
		else if(command_model.path != null && command_model.path.equals("/show_task")) {
		} else if(command_model.path != null && command_model.path.equals("/show_post")) {
			String title_id = command_model.queryMap.get("title_id");
		}
	}

	private static boolean openCommandStr(String commandStr) {
		CommandModel command_model = parseCommand(commandStr);
		executeCommand(command_model);
		// Reports success even when parsing failed or no path matched.
		return true;
	}

	public static boolean openUrlOrCommand(String commandStr) {
		return openUrlOrCommand("", commandStr);
	}

	public static boolean openUrlOrCommand(String spm, String commandStr) {
		// Returns false only for null or empty input. Whitespace-only input passes this check, is
		// trimmed to an empty string, and still returns true.
		if(TextUtils.isEmpty(commandStr)) {
			return false;
		}
		commandStr = commandStr.trim();
		if(commandStr.startsWith("kuman://")) {
			return openCommandStr(commandStr);
		}
		else if(commandStr.startsWith("[webview]")) {
			commandStr = commandStr.replace("[webview]","");
		}

		ComicsApplication.getInstance().getApplicationContext();
		return true;
	}

}
