/*
 * Exercises the DAOs against the local store under Robolectric. The friend helper stores a friend
 * row with status 2, and the message helper builds a message with a packet id, sender, type and
 * send time. The tests check storing by packet id, unread counts, conversation order, time-based
 * paging, expiry, the new-friend flow and letter sorting.
 */
package com.chat.mimessage.db

import com.chat.mimessage.db.bean.Friend
import com.chat.mimessage.db.dao.ChatMessageDao
import com.chat.mimessage.db.dao.FriendDao
import com.chat.mimessage.db.dao.NewFriendDao
import com.chat.mimessage.helper.SortHelper
import com.chat.mimessage.im.entity.ChatMessage
import com.chat.mimessage.im.entity.NewFriendMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local store as the screens use it, for the login user "me". */
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {

    private val friends = FriendDao.getInstance()
    private val messages = ChatMessageDao.getInstance()

    private fun friend(id: String, topTime: Long = 0) = friends.createOrUpdateFriend(Friend().apply {
        ownerId = "me"; userId = id; nickName = id; status = 2; this.topTime = topTime
    })

    private fun message(id: String, from: String, time: Long, type: Int = 1) = ChatMessage().apply {
        packetId = id; fromUserId = from; this.type = type; content = "text $id"; timeSend = time
    }

    @Test
    fun messageIsStoredOnceAndCountsUnread() {
        friend("u1")
        assertTrue(messages.saveNewSingleChatMessage("me", "u1", message("p1", "u1", 1000)))
        // Saving the same packet id again returns false, so each message is stored once.
        assertFalse(messages.saveNewSingleChatMessage("me", "u1", message("p1", "u1", 1000)))
        assertTrue(messages.saveNewSingleChatMessage("me", "u1", message("p2", "me", 2000, type = 2)))
        val row = friends.getFriend("me", "u1")
        // Only p1, sent by u1, counts as unread: p2 was sent by me, and the duplicate was refused.
        assertEquals(1, row.unReadNum)
        // The row previews the newest message: type 2 shows as the image label, and timeSend
        // follows that message.
        assertEquals("[图片]", row.content)
        assertEquals(2000L, row.timeSend)
        friends.markUserMessageRead("me", "u1")
        assertEquals(0, friends.getFriend("me", "u1").unReadNum)
    }

    @Test
    fun conversationsListPinnedFirstThenNewest() {
        listOf("old", "new", "pinned", "silent").forEach { friend(it) }
        messages.saveNewSingleChatMessage("me", "old", message("a", "old", 1000))
        messages.saveNewSingleChatMessage("me", "new", message("b", "new", 3000))
        messages.saveNewSingleChatMessage("me", "pinned", message("c", "pinned", 2000))
        friends.updateTopFriend("pinned", 1)
        // pinned comes first despite its older time of 2000, and the rest follow newest first
        // (3000, then 1000). silent has no messages and is not listed.
        assertEquals(listOf("pinned", "new", "old"), friends.getNearlyFriendMsg("me", true).map { it.userId })
        friends.resetFriendMessage("me", "new")
        assertEquals(listOf("pinned", "old"), friends.getNearlyFriendMsg("me", true).map { it.userId })
    }

    @Test
    fun pagesByTimeAndHidesExpired() {
        friend("u1")
        (1..5).forEach { messages.saveNewSingleChatMessage("me", "u1", message("p$it", "u1", it * 1000L)) }
        assertEquals("p5", messages.getLastChatMessage("me", "u1", 0)!!.packetId)
        // A page of 2 before time 4000 yields p3 and p2, newest first; p4, sent at 4000 itself, is
        // not included.
        val page = messages.getOneGroupChatMessages(ArrayList(), "me", "u1", 4000, 2)
        assertEquals(listOf("p3", "p2"), page.map { it.packetId })

        assertTrue(messages.updateExpiredStatus("me", "u1", "p5"))
        assertFalse(messages.updateExpiredStatus("me", "u1", "none"))
        assertFalse(messages.saveNewSingleChatMessage("me", "u1", message("p5", "u1", 5000)))
        assertEquals("p4", messages.getLastChatMessage("me", "u1", 0)!!.packetId)
        // The expired p5 is hidden, so only 4 of the five are returned even though the page allows
        // 10.
        assertEquals(4, messages.getOneGroupChatMessages(ArrayList(), "me", "u1", 9000, 10).size)
    }

    @Test
    fun newFriendRequestBecomesFriend() {
        val dao = NewFriendDao.getInstance()
        val request = NewFriendMessage().apply { ownerId = "me"; userId = "u2"; nickName = "Bob"; state = 11 }
        dao.createOrUpdateNewFriend(request)
        assertTrue(friends.getAllFriends("me").isEmpty())

        // Raising the request with status 2 makes Bob a friend; the request on its own added no
        // friend.
        dao.ascensionNewFriend(dao.getNewFriendById("me", "u2"), 2)
        dao.changeNewFriendState("u2", 12)
        assertEquals(listOf(12), dao.getAllNewFriendMsg("me").map { it.state })
        assertEquals(listOf("Bob"), friends.getAllFriends("me").map { it.showName })
        // A row for 10001 exists with no unread messages, while an unknown id gives null.
        assertEquals(0, friends.getFriend("me", "10001").unReadNum)
        assertNull(friends.getFriend("me", "u3"))
    }

    @Test
    fun sortsUnderLettersAndFillsExistMap() {
        val existMap = HashMap<String, Int>()
        val sorted = SortHelper.toSortedModelList(listOf("bob", "张三", "7up", "Alice", "anna"), existMap) { it }
        // Names group under upper-case first letters: 张三 goes under Z, and 7up, which starts with
        // no letter, goes under # at the end.
        assertEquals(listOf("Alice", "anna", "bob", "张三", "7up"), sorted.map { it.data })
        assertEquals(listOf("A", "A", "B", "Z", "#"), sorted.map { it.firstLetter })
        // existMap records the index where each letter first appears in the sorted list: B at 2, #
        // at 4.
        assertEquals(mapOf("A" to 0, "B" to 2, "Z" to 3, "#" to 4), existMap)
    }
}
