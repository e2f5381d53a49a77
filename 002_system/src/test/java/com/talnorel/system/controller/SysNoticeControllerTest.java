/*
 * Drives /notice over HTTP: create, detail, paging, edit, delete, read receipts and the unread
 * list. addNotice makes every seeded notice pass through the controller. Content is expected to be
 * stored as UTF-8 bytes and decoded on read. Several tests therefore flush and clear the
 * EntityManager first, which forces the row to be reloaded from the database instead of served
 * from the persistence context. expirationTime is sent either as epoch milliseconds or as an ISO
 * instant string, and both forms must be accepted.
 */
package com.talnorel.system.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.talnorel.system.ControllerTestSupport;
import com.talnorel.system.entity.SysNotice;
import com.talnorel.system.entity.SysNoticeRead;
import com.talnorel.system.respository.SysNoticeReadRepository;
import com.talnorel.system.respository.SysNoticeRepository;

import jakarta.persistence.EntityManager;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通知公告 /notice：增删改查、过期规则与阅读记录
 */
class SysNoticeControllerTest extends ControllerTestSupport
{
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    @Autowired
    private SysNoticeRepository noticeRepository;

    @Autowired
    private SysNoticeReadRepository noticeReadRepository;

    @Autowired
    private EntityManager entityManager;

    /**
     * Posts with the caller's identity, then finds the generated id by scanning for the title, so
     * titles must be unique within a test.
     */
    private String addNotice(String userId, String title, String type, Object expirationTime) throws Exception
    {
        mockMvc.perform(as(userId, json(post("/notice"), Map.of("noticeTitle", title, "noticeType", type,
                "noticeContent", "正文 " + title, "expirationTime", expirationTime))))
                .andExpect(jsonPath("$.code").value(200));
        return noticeRepository.findAll().stream().filter(n -> title.equals(n.getNoticeTitle())).findFirst()
                .orElseThrow().getNoticeId();
    }

    private static String isoInDays(int days)
    {
        // Truncated to whole seconds so the ISO string carries no fractional part.
        return Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    @Test
    void addGeneratesIdAndStoresContentAsUtf8() throws Exception
    {
        // The noticeId t_given in the body must be ignored in favour of a generated id.
        mockMvc.perform(as("t_n1", json(post("/notice"), Map.of("noticeId", "t_given", "noticeTitle", "t_add",
                "noticeContent", "中文内容é", "expirationTime", System.currentTimeMillis() + DAY))))
                .andExpect(jsonPath("$.code").value(200));
        // Flushing and clearing make the read below load the stored row, so the byte column shows
        // what was actually written.
        entityManager.flush();
        entityManager.clear();
        SysNotice saved = noticeRepository.findAll().stream().filter(n -> "t_add".equals(n.getNoticeTitle()))
                .findFirst().orElseThrow();
        assertThat(saved.getNoticeId()).isNotEmpty().isNotEqualTo("t_given");
        // Compared as raw bytes: the Chinese characters and é must arrive in their UTF-8 encoding.
        assertThat(saved.getNoticeContentByte()).isEqualTo("中文内容é".getBytes(StandardCharsets.UTF_8));
        // createBy is the username header, "user" + "t_n1".
        assertThat(saved.getCreateBy()).isEqualTo("usert_n1");
    }

    @Test
    void getInfoDecodesContent() throws Exception
    {
        String id = addNotice("t_n1", "t_get", "1", isoInDays(1));
        entityManager.flush();
        entityManager.clear();
        mockMvc.perform(get("/notice/" + id))
                .andExpect(jsonPath("$.data.noticeId").value(id))
                .andExpect(jsonPath("$.data.noticeContent").value("正文 t_get"));
    }

    @Test
    void noticeSavedWithoutContentIsListedAndFetched() throws Exception
    {
        // Sent with no content and no type. The notice is still stored, and both the page and the
        // detail return noticeContent as null.
        mockMvc.perform(as("t_n1", json(post("/notice"), Map.of("noticeTitle", "t_blank", "expirationTime", isoInDays(1)))))
                .andExpect(jsonPath("$.code").value(200));
        entityManager.flush();
        entityManager.clear();
        mockMvc.perform(get("/notice/page").param("noticeTitle", "t_blank"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].noticeContent").value(nullValue()));
        String id = noticeRepository.findAll().stream().filter(n -> "t_blank".equals(n.getNoticeTitle())).findFirst()
                .orElseThrow().getNoticeId();
        mockMvc.perform(get("/notice/" + id))
                .andExpect(jsonPath("$.data.noticeTitle").value("t_blank"))
                .andExpect(jsonPath("$.data.noticeContent").value(nullValue()));
    }

    @Test
    void pageFiltersByTitleCreatorAndType() throws Exception
    {
        String wanted = addNotice("t_n1", "t_pg 甲", "1", isoInDays(1));
        addNotice("t_n1", "t_pg 乙", "2", isoInDays(1));
        addNotice("t_n2", "t_pg 丙", "1", isoInDays(1));
        addNotice("t_n1", "t_other", "1", isoInDays(1));
        entityManager.flush();
        entityManager.clear();
        // Three filters combine: title containing pg, creator t_n1 and type 1. The creator filter
        // t_n1 matches notices stored with usert_n1. Only 甲 passes: 乙 has type 2, 丙 has another
        // creator, and t_other lacks pg.
        mockMvc.perform(get("/notice/page").param("noticeTitle", "pg").param("createBy", "t_n1")
                        .param("noticeType", "1"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].noticeId").value(wanted))
                .andExpect(jsonPath("$.rows[0].noticeContent").value("正文 t_pg 甲"));
    }

    @Test
    void expiredNoticesAreNeitherListedNorUnread() throws Exception
    {
        // One notice expires a minute from now and the other a second ago. The expired one must be
        // missing from both the page and the caller's unread list.
        String live = addNotice("t_n1", "t_exp live", "1", System.currentTimeMillis() + 60_000L);
        String expired = addNotice("t_n1", "t_exp gone", "1", System.currentTimeMillis() - 1_000L);
        mockMvc.perform(get("/notice/page").param("noticeTitle", "t_exp"))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].noticeId").value(live));
        // hasItem, not an exact match, because other live notices may already be present.
        mockMvc.perform(as("t_n1", get("/notice/unread")))
                .andExpect(jsonPath("$.data[*].noticeId", hasItem(live)))
                .andExpect(jsonPath("$.data[*].noticeId", not(hasItem(expired))));
    }

    @Test
    void editReplacesTitleAndContent() throws Exception
    {
        String id = addNotice("t_n1", "t_edit", "1", isoInDays(1));
        // Edit replaces the title, content and expiration. The flush and clear below make the
        // detail come from the database.
        mockMvc.perform(as("t_n1", json(put("/notice"), Map.of("noticeId", id, "noticeTitle", "t_edited",
                "noticeContent", "新内容", "expirationTime", isoInDays(2)))))
                .andExpect(jsonPath("$.code").value(200));
        entityManager.flush();
        entityManager.clear();
        mockMvc.perform(get("/notice/" + id))
                .andExpect(jsonPath("$.data.noticeTitle").value("t_edited"))
                .andExpect(jsonPath("$.data.noticeContent").value("新内容"));
    }

    @Test
    void editRefusesEmptyOrUnknownId() throws Exception
    {
        // An empty id and an unknown id each give code 500 with a message quoting the title.
        // existsById confirms the unknown id was not inserted by the edit.
        mockMvc.perform(as("t_n1", json(put("/notice"), Map.of("noticeId", "", "noticeTitle", "t_x"))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("修改通知公告't_x'失败，通知公告ID不能为空"));
        mockMvc.perform(as("t_n1", json(put("/notice"), Map.of("noticeId", "t_missing", "noticeTitle", "t_x"))))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("修改通知公告't_x'失败，通知公告不存在"));
        assertThat(noticeRepository.existsById("t_missing")).isFalse();
    }

    @Test
    void removeDeletesEveryGivenNotice() throws Exception
    {
        String first = addNotice("t_n1", "t_del 1", "1", isoInDays(1));
        String second = addNotice("t_n1", "t_del 2", "1", isoInDays(1));
        String kept = addNotice("t_n1", "t_del 3", "1", isoInDays(1));
        // Comma-separated ids go in one path, and only the third notice must remain.
        mockMvc.perform(as("t_n1", delete("/notice/" + first + "," + second)))
                .andExpect(jsonPath("$.code").value(200));
        assertThat(noticeRepository.findAllById(List.of(first, second, kept))).extracting(SysNotice::getNoticeId)
                .containsExactly(kept);
    }

    @Test
    void readIsRecordedOncePerUser() throws Exception
    {
        String id = addNotice("t_n1", "t_read", "1", isoInDays(1));
        // t_n1 reads twice. The repeat still reports success but adds no record, so two rows
        // remain, one per user, with userName taken from the header.
        for (String userId : new String[] { "t_n1", "t_n1", "t_n2" })
        {
            mockMvc.perform(as(userId, post("/notice/read/" + id)))
                    .andExpect(jsonPath("$.code").value(200))
                    .andExpect(jsonPath("$.msg").value("阅读成功"));
        }
        assertThat(noticeReadRepository.findByNoticeId(id)).extracting(SysNoticeRead::getUserId,
                SysNoticeRead::getUserName).containsExactlyInAnyOrder(tuple("t_n1", "usert_n1"),
                        tuple("t_n2", "usert_n2"));
    }

    @Test
    void unreadListsOnlyNoticesTheCallerHasNotRead() throws Exception
    {
        String read = addNotice("t_n1", "t_unread 1", "1", isoInDays(1));
        String unread = addNotice("t_n1", "t_unread 2", "1", isoInDays(1));
        // Reading is per user: t_n1's read hides that notice only from t_n1, while t_n2 still sees
        // both.
        mockMvc.perform(as("t_n1", post("/notice/read/" + read)));
        mockMvc.perform(as("t_n1", get("/notice/unread")))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data[*].noticeId", hasItem(unread)))
                .andExpect(jsonPath("$.data[*].noticeId", not(hasItem(read))));
        mockMvc.perform(as("t_n2", get("/notice/unread")))
                .andExpect(jsonPath("$.data[*].noticeId", hasItems(read, unread)));
    }
}
