/*
 * Starts the system base service as a Spring Boot application and prints a console banner once
 * startup completes. The class annotations switch on JPA auditing, entity scanning of
 * com.talnorel.system.entity, component scanning of the system packages, and the platform's own
 * config, Swagger, Feign client and license-validation features.
 */
package com.talnorel.system;

import com.talnorel.common.security.annotation.EnableCustomConfig;
import com.talnorel.common.security.annotation.EnableIIoTFeignClients;
import com.talnorel.common.security.annotation.EnableRemoteLicenseValidation;
import com.talnorel.common.swagger.annotation.EnableCustomSwagger2;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

@EnableCustomConfig
@EnableCustomSwagger2
@EnableIIoTFeignClients
@EnableJpaAuditing
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class, DataSourceTransactionManagerAutoConfiguration.class} )
@EntityScan(basePackages = {"com.talnorel.system.entity"})
@EnableRemoteLicenseValidation(moduleCode = "system",excludePaths = {"/config/configKeys/*"})
@ComponentScan(basePackages = {"com.talnorel.system","com.talnorel.system.api"} )
public class IIoTSystemApplication {

    public static void main(String[] args) {
        SpringApplication.run(IIoTSystemApplication.class, args);
        // Printed only after run returns; if startup throws, the banner is never shown.
        System.out.println("==========  IIoT-Cloud-PlatForm 系统基础服务启动成功   ==========");
    }
}
