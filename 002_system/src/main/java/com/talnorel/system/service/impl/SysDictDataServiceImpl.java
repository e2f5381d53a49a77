package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.common.security.utils.DictUtils;
import com.talnorel.system.entity.QSysDictData;
import com.talnorel.system.entity.SysDictData;
import com.talnorel.system.respository.SysDictDataRepository;
import com.talnorel.system.service.ISysDictDataService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 字典数据 服务实现类
 * 
 */
@Service
public class SysDictDataServiceImpl implements ISysDictDataService
{
    
    @PersistenceContext
    private EntityManager entityManager;
    
    @Autowired
    private SysDictDataRepository dictDataRepository;
    
    /**
     * 根据条件分页查询字典数据
     * 
     * @param dictData 字典数据信息
     * @return 字典数据集合信息
     */
    @Override
    public List<SysDictData> selectDictDataList(SysDictData dictData)
    {
        // Delegates with a null PageDomain so both forms share one set of filters and ordering;
        // what an unpaged fetch returns is decided by fetchPage.
        return selectDictDataList(dictData, null).getContent();
    }
    
    @Override
    public Page<SysDictData> selectDictDataList(SysDictData dictData, PageDomain pageDomain)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysDictData> queryServer = QueryDslServer.of(
            queryFactory, QSysDictData.sysDictData);

        // A null or empty filter is skipped, so a blank criteria object matches every row whose
        // delFlag is "0".
        if (dictData.getDictType() != null && StringUtils.isNotEmpty(dictData.getDictType())) {
            queryServer.where(QSysDictData.sysDictData.dictType.eq(dictData.getDictType()));
        }

        if (dictData.getDictLabel() != null && StringUtils.isNotEmpty(dictData.getDictLabel())) {
            // The label matches as a substring. The input is not escaped, so a % or _ in it acts
            // as a LIKE wildcard.
            queryServer.where(QSysDictData.sysDictData.dictLabel.like("%" + dictData.getDictLabel() + "%"));
        }

        if (dictData.getStatus() != null && StringUtils.isNotEmpty(dictData.getStatus())) {
            queryServer.where(QSysDictData.sysDictData.status.eq(dictData.getStatus()));
        }

        // Only rows with delFlag "0" are listed, in ascending dictSort order.
        queryServer.where(QSysDictData.sysDictData.delFlag.eq("0"));
        queryServer.orderByAsc(QSysDictData.sysDictData.dictSort);
        
        return queryServer.fetchPage(pageDomain);
    }
    
    @Override
    public String selectDictLabel(String dictType, String dictValue)
    {
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysDictData> queryServer = QueryDslServer.of(
            queryFactory, QSysDictData.sysDictData);

        // All three conditions must hold: the type and value must match exactly, and delFlag must
        // be "0".
        queryServer.where(QSysDictData.sysDictData.dictType.eq(dictType));
        queryServer.where(QSysDictData.sysDictData.dictValue.eq(dictValue));
        queryServer.where(QSysDictData.sysDictData.delFlag.eq("0"));

        return queryServer.fetchFieldOne(QSysDictData.sysDictData.dictLabel);
    }
    
    /**
     * 查询字典数据
     * 
     * @param dictCode 字典数据ID
     * @return 字典数据
     */
    @Override
    public SysDictData selectDictDataById(String dictCode)
    {
        return dictDataRepository.findById(dictCode).orElse(null);
    }
    
    /**
     * 批量删除字典数据信息
     * 
     * @param dictCodes 需要删除的字典数据ID
     */
    @Override
    public void deleteDictDataByIds(String[] dictCodes)
    {
        for (String dictCode : dictCodes)
        {
            // Every code must exist. The row is read before deleting so its dict type is still
            // known for the cache refresh below.
            SysDictData data = selectDictDataById(dictCode);
            dictDataRepository.deleteById(dictCode);
            // The cache for that type is rebuilt from the repository after each delete, so it
            // holds only the remaining rows with status "0", as at startup.
            List<SysDictData> dictDatas = dictDataRepository.findByDictTypeAndStatusOrderByDictSortAsc(data.getDictType(), "0");
            DictUtils.setDictCache(data.getDictType(), dictDatas);
        }
    }
    
    /**
     * 新增保存字典数据信息
     * 
     * @param data 字典数据信息
     * @return 结果
     */
    @Override
    public int insertDictData(SysDictData data)
    {
        SysDictData saveEntity = dictDataRepository.save(data);
        if (saveEntity != null) {
            // The cache for the saved row's type is replaced with a fresh read of its rows with
            // status "0", as at startup. The method always returns 1.
            List<SysDictData> dictDatas = dictDataRepository.findByDictTypeAndStatusOrderByDictSortAsc(data.getDictType(), "0");
            DictUtils.setDictCache(data.getDictType(), dictDatas);
        }
        return 1;
    }
    
    /**
     * 修改保存字典数据信息
     * 
     * @param data 字典数据信息
     * @return 结果
     */
    @Override
    public int updateDictData(SysDictData data)
    {
        SysDictData oldData = selectDictDataById(data.getDictCode());
        String oldDictType = oldData == null ? null : oldData.getDictType();
        SysDictData saveEntity = dictDataRepository.save(data);
        if (saveEntity != null) {
            // The cache of the type now on the row is refreshed with its rows with status "0". If
            // the row moved from another type, that type's cache entry is dropped.
            List<SysDictData> dictDatas = dictDataRepository.findByDictTypeAndStatusOrderByDictSortAsc(data.getDictType(), "0");
            DictUtils.setDictCache(data.getDictType(), dictDatas);
            if (oldDictType != null && !StringUtils.equals(oldDictType, data.getDictType())) {
                DictUtils.removeDictCache(oldDictType);
            }
        }
        return 1;
    }
}
