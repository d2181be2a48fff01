/*
 * Turns the anti-addiction reply into a status for its query. It posts 1 after a good read, 3 when
 * errorInfo is "networkerror", and 2 for any other failure, including a non-zero result byte.
 */
package com.belsanex.ganga.ui.usercenter;

final class AntiAddictionCallback implements ResponseCallback{
	private AntiAddictionQuery query;
	AntiAddictionCallback(AntiAddictionQuery query){
		this.query = query;
	}
	
	@Override
	public final void response(boolean success, MessageReader reader,String errorInfo){
		UserLog.log("AntiAddictionQuery result = "+success);
		if (success) {
			// The first byte is the result code, and only 0 counts as success; the byte after it
			// is the status kept in query.queryStatus.
			int queryResult = reader.reader.readByte();
			UserLog.log("AntiAddictionQuery queryResult = "+queryResult);
			if (queryResult == 0) {
				query.queryStatus = reader.reader.readByte();
				UserLog.log("AntiAddictionQuery queryStatus = "+query.queryStatus);
				query.postMessage(1);
				return;
			}
		}
		if(errorInfo != null && errorInfo.equals("networkerror"))
		{
			query.postMessage(3);
		}else{
			query.postMessage(2);
		}
	}
}
