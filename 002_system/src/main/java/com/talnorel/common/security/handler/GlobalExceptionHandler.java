/*
 * Turns a ServiceException thrown from a controller into an AjaxResult with code 500 and the
 * exception message. The HTTP status stays 200, because no response status is set.
 */
package com.talnorel.common.security.handler;

import com.talnorel.common.core.exception.ServiceException;
import com.talnorel.common.core.web.domain.AjaxResult;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 全局异常处理器
 */
@RestControllerAdvice
public class GlobalExceptionHandler
{
    /**
     * 业务异常
     */
    @ExceptionHandler(ServiceException.class)
    public AjaxResult handleServiceException(ServiceException e)
    {
        return AjaxResult.error(e.getMessage());
    }
}
