/*
 * Checks that starting the host builds MainUnityActivity and sends CallBack_ResumeGame, and how
 * JSONHelper writes a map that holds a list.
 */
package com.velnora.legu.binglin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class StartTest extends HostCase {
	@Test
	public void startBuildsTheGameAndTellsUnityItResumed() {
		assertTrue(host.printed().contains("UnitySendMessage Main CallBack_ResumeGame \n"));
		assertTrue(host.printed().contains("activity MainUnityActivity"));
	}

	@Test
	public void jsonHelperTurnsMapsListsAndObjectsIntoJson() throws Exception {
		Map<String, Object> map = new LinkedHashMap<>();
		// The list's null item must become JSON null, and the entity's fields give id, name and
		// picture.
		map.put("list", Arrays.asList(new com.solvemex.gamesdk.entity.FbInvitableUser("1", "A", "p"), null));
		JSONArray list = new org.json.JSONObject(JSONHelper.toJSON(map)).getJSONArray("list");
		assertEquals("{\"id\":\"1\",\"name\":\"A\",\"picture\":\"p\"}", list.get(0).toString());
		assertTrue(list.isNull(1));
	}
}
