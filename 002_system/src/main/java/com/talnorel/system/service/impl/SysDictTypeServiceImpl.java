/*
 * Manages dictionary types and keeps a per-type cache in DictUtils of the active (status "0")
 * dictionary data rows, in step with the two repositories. Once injection is done, init fills the
 * cache through loadingDictCache. That method reads every status "0" data row, groups the rows by
 * type and stores each group in ascending dictSort order. selectDictDataByType reads the cache
 * first and falls back to the repository, caching what it finds. Inserting, updating or deleting a
 * type sets, refreshes or drops the cache entry for the type name involved, and resetDictCache
 * clears the cache and then reloads it.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.exception.ServiceException;
import com.talnorel.common.core.utils.DateUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.utils.jpa.QueryDslUtils;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.common.security.utils.DictUtils;
import com.talnorel.system.entity.QSysDictData;
import com.talnorel.system.entity.QSysDictType;
import com.talnorel.system.entity.SysDictData;
import com.talnorel.system.entity.SysDictType;
import com.talnorel.system.respository.SysDictDataRepository;
import com.talnorel.system.respository.SysDictTypeRepository;
import com.talnorel.system.service.ISysDictTypeService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.annotation.PostConstruct;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字典类型 服务实现类
 * 
 */
@Service
public class SysDictTypeServiceImpl implements ISysDictTypeService
{
    
    @PersistenceContext
    private EntityManager entityManager;
    
    @Autowired
    private SysDictTypeRepository dictTypeRepository;
    
    @Autowired
    private SysDictDataRepository dictDataRepository;
    
    /**
     * Runs after the EntityManager and repositories are injected, so the cache is filled before
     * the bean serves any call.
     */
    @PostConstruct
    public void init()
    {
        loadingDictCache();
    }
    
    /**
     * 根据条件分页查询字典类型
     * 
     * @param dictType 字典类型信息
     * @return 字典类型集合信息
     */
    @Override
    public List<SysDictType> selectDictTypeList(SysDictType dictType)
    {
        return selectDictTypeList(dictType, null).getContent();
    }
    
    /**
     * 根据条件分页查询字典类型
     * 
     * @param dictType 字典类型信息
     * @return 字典类型集合信息
     */
    @Override
    public Page<SysDictType> selectDictTypeList(SysDictType dictType, PageDomain pageDomain)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysDictType> queryServer = QueryDslServer.of(
            queryFactory, QSysDictType.sysDictType);

        // Name and type filters match anywhere in the value, because the input is wrapped in % on
        // both sides. The status filter must match exactly. A filter is added only when its field
        // is non-empty.
        if (dictType.getDictName() != null && StringUtils.isNotEmpty(dictType.getDictName())) {
            queryServer.where(QSysDictType.sysDictType.dictName.like("%" + dictType.getDictName() + "%"));
        }

        if (dictType.getStatus() != null && StringUtils.isNotEmpty(dictType.getStatus())) {
            queryServer.where(QSysDictType.sysDictType.status.eq(dictType.getStatus()));
        }

        if (dictType.getDictType() != null && StringUtils.isNotEmpty(dictType.getDictType())) {
            queryServer.where(QSysDictType.sysDictType.dictType.like("%" + dictType.getDictType() + "%"));
        }

        // The params map may carry beginTime and endTime strings. beginTime becomes a lower bound
        // through QueryDslUtils.after, and endTime becomes an inclusive upper bound through
        // beforeOrEqual. Either bound may be absent.
        if (dictType.getParams() != null) {
            if (dictType.getParams().containsKey("beginTime") && dictType.getParams().get("beginTime") != null
                && StringUtils.isNotEmpty(dictType.getParams().get("beginTime").toString()))
            {
                String beginTimeStr = dictType.getParams().get("beginTime").toString();
                queryServer.where(QueryDslUtils.after(QSysDictType.sysDictType.createTime, 
                    DateUtils.parseDate(beginTimeStr)));
            }

            if (dictType.getParams().containsKey("endTime") && dictType.getParams().get("endTime") != null
                && StringUtils.isNotEmpty(dictType.getParams().get("endTime").toString()))
            {
                String endTimeStr = dictType.getParams().get("endTime").toString();
                // A plain day (yyyy-MM-dd) as endTime includes the whole of that day.
                if (endTimeStr.length() == 10)
                {
                    endTimeStr = endTimeStr + " 23:59:59";
                }
                queryServer.where(QueryDslUtils.beforeOrEqual(QSysDictType.sysDictType.createTime, 
                    DateUtils.parseDate(endTimeStr)));
            }
        }
        
        return queryServer.fetchPage(pageDomain);
    }
    
    /**
     * 根据所有字典类型
     * 
     * @return 字典类型集合信息
     */
    @Override
    public List<SysDictType> selectDictTypeAll()
    {
        // Returns every type whatever its status, unpaged and in repository order.
        return dictTypeRepository.findAll();
    }
    
    /**
     * 根据字典类型查询字典数据
     * 
     * @param dictType 字典类型
     * @return 字典数据集合信息
     */
    @Override
    public List<SysDictData> selectDictDataByType(String dictType)
    {
        // Only a non-empty cached list is returned from the cache. Otherwise the repository is
        // read, so a null entry stored by insertDictType counts as a miss.
        List<SysDictData> dictDatas = DictUtils.getDictCache(dictType);
        if (StringUtils.isNotEmpty(dictDatas))
        {
            return dictDatas;
        }
        // When the repository also has no active rows, nothing is cached and null is returned
        // rather than an empty list. Callers must check for null.
        dictDatas = dictDataRepository.findByDictTypeAndStatusOrderByDictSortAsc(dictType, "0");
        if (StringUtils.isNotEmpty(dictDatas))
        {
            DictUtils.setDictCache(dictType, dictDatas);
            return dictDatas;
        }
        return null;
    }
    
    /**
     * 将字典数据拼接为 "值=标签" 以逗号分隔的字符串
     */
    @Override
    public String dictTypeString(String dictType)
    {
        List<SysDictData> data = selectDictDataByType(dictType);
        // Builds "value=label," for each row and then cuts the last comma. For example, rows (0,
        // Male) and (1, Female) give "0=Male,1=Female,", which becomes "0=Male,1=Female".
        String dictString = "";
        if (data != null && data.size() != 0) {
            for (SysDictData sysDictData : data) {
                dictString = dictString + sysDictData.getDictValue() + "=" + sysDictData.getDictLabel() + ",";
            }
            dictString = dictString.substring(0, dictString.length() - 1);
            return dictString;
        }
        // With no data the result is null, not an empty string.
        return null;
    }
    
    /**
     * 根据字典类型ID查询信息
     * 
     * @param dictId 字典类型ID
     * @return 字典类型
     */
    @Override
    public SysDictType selectDictTypeById(String dictId)
    {
        return dictTypeRepository.findById(dictId).orElse(null);
    }
    
    /**
     * 根据字典类型查询信息
     * 
     * @param dictType 字典类型
     * @return 字典类型
     */
    @Override
    public SysDictType selectDictTypeByType(String dictType)
    {
        // If several types share the name, the first row the repository returns is used.
        List<SysDictType> typeList = dictTypeRepository.findByDictType(dictType);
        if (typeList.size() > 0) {
            return typeList.get(0);
        }
        return null;
    }
    
    /**
     * 批量删除字典类型信息
     * 
     * @param dictIds 需要删除的字典ID
     */
    @Override
    public void deleteDictTypeByIds(String[] dictIds)
    {
        for (String dictId : dictIds)
        {
            SysDictType dictType = selectDictTypeById(dictId);
            // Any data row still filed under the type, whatever its status, blocks deletion. The
            // ids are checked in array order, so the exception stops the loop at the first type
            // still in use.
            if (dictDataRepository.findByDictType(dictType.getDictType()).size() > 0)
            {
                throw new ServiceException(String.format("%1$s已分配,不能删除", dictType.getDictName()));
            }
            dictTypeRepository.deleteById(dictId);
            // The cache entry is dropped only after the type row is deleted.
            DictUtils.removeDictCache(dictType.getDictType());
        }
    }
    
    /**
     * 加载字典缓存数据
     */
    @Override
    public void loadingDictCache()
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysDictData> queryServer = QueryDslServer.of(
            queryFactory, QSysDictData.sysDictData);

        // Only the status filter is applied here. Rows come back in ascending dictSort order and
        // are grouped by dictType.
        queryServer.where(QSysDictData.sysDictData.status.eq("0"));
        queryServer.orderByAsc(QSysDictData.sysDictData.dictSort);
        List<SysDictData> dataList = queryServer.fetchList();

        Map<String, List<SysDictData>> dictDataMap = dataList.stream()
            .collect(Collectors.groupingBy(SysDictData::getDictType));
        // Each group is sorted by dictSort again before caching, so every cached list is in
        // ascending dictSort order. This method never removes entries, so types with no active
        // rows keep whatever was cached before.
        for (Map.Entry<String, List<SysDictData>> entry : dictDataMap.entrySet())
        {
            DictUtils.setDictCache(entry.getKey(), entry.getValue().stream()
                .sorted(Comparator.comparing(SysDictData::getDictSort))
                .collect(Collectors.toList()));
        }
    }
    
    /**
     * 清空字典缓存数据
     */
    @Override
    public void clearDictCache()
    {
        DictUtils.clearDictCache();
    }
    
    /**
     * 重置字典缓存数据
     */
    @Override
    public void resetDictCache()
    {
        // The cache is cleared first so that types which no longer have active rows do not keep
        // stale lists after the reload.
        clearDictCache();
        loadingDictCache();
    }
    
    /**
     * 新增保存字典类型信息
     * 
     * @param dict 字典类型信息
     * @return 结果
     */
    @Override
    public int insertDictType(SysDictType dict)
    {
        SysDictType saveDict = dictTypeRepository.save(dict);
        if (saveDict != null) {
            // A new type gets a null cache entry. selectDictDataByType treats that as a miss and
            // fills the entry on first read.
            DictUtils.setDictCache(dict.getDictType(), null);
        }
        return 1;
    }
    
    /**
     * 修改保存字典类型信息
     * 
     * @param dict 字典类型信息
     * @return 结果
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int updateDictType(SysDictType dict)
    {
        // The id must exist. The old type name is read first to find the data rows filed under it
        // and to drop its cache entry. The rows are renamed before the type is saved, and the
        // transaction rolls back both on any exception.
        SysDictType oldDict = dictTypeRepository.findById(dict.getDictId()).orElse(null);
        List<SysDictData> oldList = dictDataRepository.findByDictType(oldDict.getDictType());
        DictUtils.removeDictCache(oldDict.getDictType());
        for (SysDictData sysDictData : oldList) {
            sysDictData.setDictType(dict.getDictType());
        }
        dictDataRepository.saveAll(oldList);
        SysDictType saveEntity = dictTypeRepository.save(dict);
        if (saveEntity != null) {
            // The renamed rows with status "0" are cached under the new type name, as at startup.
            DictUtils.setDictCache(dict.getDictType(),
                dictDataRepository.findByDictTypeAndStatusOrderByDictSortAsc(dict.getDictType(), "0"));
        }
        return 1;
    }
    
    /**
     * 校验字典类型称是否唯一
     * 
     * @param dict 字典类型
     * @return 结果
     */
    @Override
    public String checkDictTypeUnique(SysDictType dict)
    {
        // An empty id is treated as null, so for a new type any existing holder of the name gives
        // "1". When editing, a match whose id equals the edited id gives "0". For example,
        // re-saving type A with its own name finds A itself. Only the first match is compared.
        String dictId = StringUtils.isEmpty(dict.getDictId()) ? null : dict.getDictId();
        List<SysDictType> dictTypeList = dictTypeRepository.findByDictType(dict.getDictType());
        SysDictType dictType = dictTypeList.size() > 0 ? dictTypeList.get(0) : null;
        if (dictType != null && !StringUtils.equals(dictType.getDictId(), dictId))
        {
            return "1";
        }
        return "0";
    }
}
